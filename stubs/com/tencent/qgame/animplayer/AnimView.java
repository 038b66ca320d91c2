// Stand-in for the alpha-video player's view (com.tencent.qgame.animplayer, a renderer that is not
// served). It draws nothing: startPlay reports a readable file to the listener as a clip that
// played to its end (config ready, start, one frame, complete), and any other file as a failure,
// so that the app's gift queues move on as they do after a real play.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ALog;

import java.io.File;

public class AnimView extends FrameLayout {
    public static final int ERROR_FILE = 10007;
    private static final String TAG = "AnimView";

    private IAnimListener animListener;
    private boolean mask;
    private boolean autoTxtColorFill;
    private boolean version1;
    private int videoMode;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.animListener = listener;
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
        this.mask = isSupport;
    }

    public void enableAutoTxtColorFill(boolean enable) {
        this.autoTxtColorFill = enable;
    }

    public void setVideoMode(int mode) {
        this.videoMode = mode;
    }

    public void enableVersion1(boolean enable) {
        this.version1 = enable;
    }

    /**
     * Every listener call happens inside startPlay on the caller's thread, whereas the real player
     * calls back later, while it decodes.
     */
    public void startPlay(File file) {
        IAnimListener listener = animListener;
        if (file == null || !file.isFile() || !file.canRead()) {
            ALog.e(TAG, "cannot play " + file);
            if (listener != null) {
                listener.onFailed(ERROR_FILE, "file not found: " + file);
            }
            return;
        }
        if (listener == null) {
            return;
        }
        AnimConfig config = new AnimConfig(file);
        if (!listener.onVideoConfigReady(config)) {
            return;
        }
        ALog.d(TAG, "play " + file + " mode " + videoMode);
        listener.onVideoStart();
        listener.onVideoRender(0, config);
        listener.onVideoComplete();
    }
}
