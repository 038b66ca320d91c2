/*
 * Queues returning-user banners and plays them one after another on a single SVGAImageView.
 * showOldUserReturn appends to the queue and starts playNext only while nothing is current.
 * playNext polls the next bean, fetches the SVGA file whose name ends with the bean's type, draws
 * the welcome text with the nickname over the image key, and starts one loop. The view's
 * onFinished callback calls playNext again, so the chain runs until the queue is empty and the
 * view is hidden. Parse errors and exceptions skip to the next entry, and release empties the
 * queue and detaches the view.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.ixvavel.sixninexiu.bean.OldUserReturnBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.LinkedList;

/**
 * Plays the flying banner of a returning user (message 505) on the room's SVGA view, one return
 * at a time: each one shows its nickname, the next starts when the last one has finished.
 */
public class GuardHelper implements SVGACallback {
    private static final String TAG = "GuardHelper";
    private static final String SVGA_URL = "https://img.img.liveshow.example/resource/mobile/activeSvga/old_user_return_";
    /**
     * Key of the image in the SVGA file that the dynamic welcome text is drawn over; the text
     * appears only if the file has this key.
     */
    private static final String TEXT_KEY = "Bitmap1";

    private SVGAImageView svgaView;
    private SVGAParser parser;
    private final LinkedList<OldUserReturnBean> queue = new LinkedList<>();
    /**
     * The bean being fetched or played. Null means idle, which is what lets showOldUserReturn
     * start playback; the parse callbacks compare against it to drop results that no longer belong
     * to the current entry.
     */
    private OldUserReturnBean current;

    private GuardHelper(Activity activity, SVGAImageView svgaView) {
        this.svgaView = svgaView;
        this.parser = new SVGAParser(activity);
        if (svgaView != null) {
            // One loop per banner, so onFinished fires after each one and advances the queue.
            svgaView.setLoops(1);
            svgaView.setCallback(this);
        }
    }

    /** Null without a view to play on. */
    public static GuardHelper create(Activity activity, SVGAImageView svgaView) {
        if (activity == null || svgaView == null) {
            return null;
        }
        return new GuardHelper(activity, svgaView);
    }

    public void showOldUserReturn(OldUserReturnBean bean) {
        if (bean == null || svgaView == null) {
            return;
        }
        queue.add(bean);
        if (current == null) {
            playNext();
        }
    }

    private void playNext() {
        // poll returns null on an empty queue, which ends the chain and hides the view until the
        // next showOldUserReturn.
        current = queue.poll();
        if (current == null || svgaView == null) {
            current = null;
            if (svgaView != null) {
                svgaView.setVisibility(View.GONE);
            }
            return;
        }
        // Captured so the callbacks can tell whether this entry is still the current one, for
        // example after release has cleared current.
        final OldUserReturnBean playing = current;
        try {
            parser.decodeFromURL(new URL(SVGA_URL + playing.getType() + ".svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (playing != current || svgaView == null) return;
                    TextPaint paint = new TextPaint();
                    paint.setTextSize(22);
                    paint.setFakeBoldText(true);
                    paint.setColor(Color.WHITE);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    dynamicEntity.setDynamicText("欢迎 " + playing.getNickname() + " 回归", paint, TEXT_KEY);
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.setVideoItem(videoItem, dynamicEntity);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.debugWithTag(TAG, "parse failed, type " + playing.getType());
                    // Advances only while this entry is still current; after release, current is
                    // null and nothing more plays.
                    if (playing == current) playNext();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A URL that cannot be built skips this entry and moves straight on to the next queued
            // one.
            playNext();
        }
    }

    @Override
    public void onFinished() {
        playNext();
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    public void release() {
        queue.clear();
        current = null;
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView.setCallback(null);
            svgaView = null;
        }
    }
}
