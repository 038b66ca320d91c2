/*
 * Fans out TRTCCloud room events. This single instance is the listener given to TRTCCloud, and
 * screens add or remove their own TRTCCloudListener here. Each overridden callback (error, enter
 * or exit room, first video frame, remote user enter or leave, video availability) goes to every
 * added listener, in the order they were added. TRTCCloud callbacks that are not overridden here
 * are not passed on.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one listener given to TRTCCloud; it hands each room callback on to the listeners added
 * here, so that several screens can follow the same call.
 */
public class TRTCListener extends TRTCCloudListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final TRTCListener INSTANCE = new TRTCListener();

    /**
     * A copy-on-write list, so a listener can add or remove listeners from inside a callback
     * without a ConcurrentModificationException. Each loop walks a snapshot, so such a change
     * takes effect from the next callback.
     */
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();

    public static TRTCListener getInstance() {
        return INSTANCE;
    }

    public void addTRTCCloudListener(TRTCCloudListener listener) {
        // Null is ignored and a listener already present is not added again, so each listener gets
        // each callback once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTRTCCloudListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        for (TRTCCloudListener l : listeners) {
            l.onError(errCode, errMsg, extraInfo);
        }
    }

    @Override
    public void onEnterRoom(long result) {
        for (TRTCCloudListener l : listeners) {
            l.onEnterRoom(result);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        for (TRTCCloudListener l : listeners) {
            l.onExitRoom(reason);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        for (TRTCCloudListener l : listeners) {
            l.onFirstVideoFrame(userId, streamType, width, height);
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        for (TRTCCloudListener l : listeners) {
            l.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        for (TRTCCloudListener l : listeners) {
            l.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        for (TRTCCloudListener l : listeners) {
            l.onUserVideoAvailable(userId, available);
        }
    }
}
