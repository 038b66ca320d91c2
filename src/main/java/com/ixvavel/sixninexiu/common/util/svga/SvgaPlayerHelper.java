/*
 * Plays a queue of SVGA animations from the app's assets one after another in a single
 * SVGAImageView. The constructor queues asset base names, setImageView registers the helper as
 * that view's callback, and loadNextUrl decodes the head entry plus ".svga" and starts it. When a
 * clip ends, onFinished drops the head and loads the next one; once the queue is exhausted,
 * showFallback either freezes the view or replays from startFrame. setImageView must run before
 * loadNextUrl or any callback, because every path dereferences imageView.
 */
package com.ixvavel.sixninexiu.common.util.svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.LinkedList;

public class SvgaPlayerHelper implements SVGACallback {
    /**
     * -1 means freeze on the current frame at the end; any other value makes showFallback jump to
     * that frame and keep playing.
     */
    private int startFrame = -1;
    private SVGAImageView imageView;
    /**
     * The head is the clip being decoded or shown; entries are removed as clips finish or fail to
     * decode.
     */
    private LinkedList<String> urls = new LinkedList<>();
    private LoadCallback listener;
    private SVGAParser parser;

    /**
     * Names are queued in argument order with duplicates kept; with none, loadNextUrl goes
     * straight to showFallback.
     */
    public SvgaPlayerHelper(Context context,String... urls) {
        for (int i = 0; i < urls.length; i++) {
            this.urls.add(urls[i]);
        }
        parser=new SVGAParser(context);
    }

    public interface LoadCallback {
        void onLoaded(String url, SVGADynamicEntity sVGADynamicEntity);
    }

    public SvgaPlayerHelper setListener(LoadCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {
        // Each completed loop goes to showFallback. With startFrame -1 the clip stops after its
        // first pass; with startFrame 10, every later pass restarts at frame 10.
        showFallback();
    }

    /**
     * imageView must be set before this runs, and any drawable it holds must be an SVGADrawable, or
     * the cast fails; with no drawable yet, it only stops the animation.
     */
    private void showFallback() {
        SVGADrawable drawable = (SVGADrawable) imageView.getDrawable();
        if (startFrame == -1) {
            imageView.stopAnimation();
            if (drawable != null) {
                imageView.stepToFrame(drawable.getCurrentFrame(), false);
            }
        } else {
            imageView.stepToFrame(startFrame, true);
        }
    }

    @Override
    public void onFinished() {
        if (urls != null && urls.size() > 0) {
            // Drops the clip that just ended; a queue of a, b becomes b, which loadNextUrl then
            // plays.
            urls.removeFirst();
            if (urls != null && urls.size() > 0) {
                try {
                    loadNextUrl();
                } catch (Exception e) {
                }
            } else {
                showFallback();
            }

        } else {
            showFallback();
        }
    }

    public void loadNextUrl() {
        if (urls.size() > 0) {
            try {
                parser.decodeFromAssets(
                        urls.getFirst() + ".svga",
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                if (listener != null) {
                                    // The listener gets the fresh dynamic entity before the
                                    // drawable is attached and started, so its changes apply from
                                    // the first frame.
                                    listener.onLoaded(urls.getFirst(), dynamicEntity);
                                }
                                imageView.setImageDrawable(drawable);
                                imageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                if (urls.size() > 0) {
                                    // A clip that fails to decode is skipped; the recursion ends
                                    // at showFallback once the queue is empty.
                                    urls.removeFirst();
                                    loadNextUrl();
                                } else {
                                    showFallback();
                                }
                            }
                        });
            } catch (Exception e) {
            }
        } else {
            showFallback();
        }
    }

    @Override
    public void onStep(int i, double v) {

    }

    public void startPlayback() {
        SVGADrawable drawable = (SVGADrawable) imageView.getDrawable();
        imageView.stopAnimation(true);
    }

    public SvgaPlayerHelper setStartFrame(int startFrame) {
        this.startFrame = startFrame;
        return this;
    }

    public SvgaPlayerHelper setImageView(SVGAImageView imageView) {
        this.imageView = imageView;
        // Registers this helper as the callback, so onFinished() and onRepeat() fire for this view.
        this.imageView.setCallback(this);
        return this;
    }
}
