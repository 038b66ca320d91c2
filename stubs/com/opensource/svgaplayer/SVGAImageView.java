// Stand-in for the SVGA player's view (com.opensource.svgaplayer, a renderer that is not served).
// It draws nothing. A play runs for the clip's length per loop and then reports as the player
// does: onStep when it starts, onRepeat between loops, onFinished after the last one; with a
// loop count of 0 it plays until stopped, as the player loops forever.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays are timed by a Runnable on a main-thread Handler: startAnimation resets to frame 0 and
 * posts loopEnd one loop later (60 frames at 30 fps is 2000 ms), and each onLoopEnd either reposts
 * it or finishes. Every stop path removes the pending Runnable first. Without an SVGADrawable from
 * setVideoItem, startAnimation and stepToFrame do nothing.
 */
public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward,
        Forward
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private int loops = 1;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private boolean animating;
    private int loopsPlayed;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            onLoopEnd();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
        } else {
            setImageDrawable(new SVGADrawable(videoItem, dynamicItem == null ? new SVGADynamicEntity() : dynamicItem));
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        HANDLER.removeCallbacks(loopEnd);
        drawable.setCurrentFrame(0);
        animating = true;
        loopsPlayed = 0;
        if (callback != null) {
            callback.onStep(0, 0.0);
        }
        if (loops > 0) {
            HANDLER.postDelayed(loopEnd, drawable.getVideoItem().loopMillis());
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** clear: the player would blank the view; this one draws nothing either way. */
    public void stopAnimation(boolean clear) {
        HANDLER.removeCallbacks(loopEnd);
        animating = false;
    }

    /** Shows the given frame; with andPlay the play starts again from the start. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopAnimation(false);
        drawable.setCurrentFrame(Math.max(0, Math.min(frame, drawable.getVideoItem().getFrames() - 1)));
        if (andPlay) {
            startAnimation();
        }
    }

    private void onLoopEnd() {
        SVGADrawable drawable = svgaDrawable();
        if (!animating || drawable == null) {
            return;
        }
        loopsPlayed++;
        // With loops 3, two loop ends call onRepeat and the third finishes. A negative count, like
        // 0, never posts loopEnd.
        if (loopsPlayed < loops) {
            if (callback != null) {
                callback.onRepeat();
            }
            HANDLER.postDelayed(loopEnd, drawable.getVideoItem().loopMillis());
            return;
        }
        int frames = drawable.getVideoItem().getFrames();
        drawable.setCurrentFrame(fillMode == FillMode.Backward ? 0 : frames - 1);
        stopAnimation(clearsAfterStop);
        if (callback != null) {
            callback.onStep(frames - 1, 1.0);
            callback.onFinished();
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
