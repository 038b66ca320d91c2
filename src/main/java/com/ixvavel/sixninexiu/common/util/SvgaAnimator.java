/*
 * Plays one SVGA animation at a time on a single view through one SVGAParser. init must be called
 * before play, otherwise play returns without doing anything. current holds the latest request, so
 * a slow decode that finishes after a newer play or a stop is dropped in onComplete. A string
 * starting with "http" is decoded from the network, and anything else from the app's assets.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * Plays one SVGA animation on a given view: a full url is fetched, a bare name is read from the
 * app's assets as name + ".svga". The view's loop count decides how often it plays.
 */
public class SvgaAnimator {
    private static final String TAG = "SvgaAnimator";
    private final Context context;
    private final SVGAImageView svgaView;
    private SVGAParser parser;
    /**
     * The request whose result may still be shown; play sets it and stop clears it.
     */
    private String current;

    public SvgaAnimator(Context context, SVGAImageView svgaView) {
        this.context = context;
        this.svgaView = svgaView;
    }

    public void init() {
        if (parser == null) {
            parser = new SVGAParser(context);
        }
    }

    public void play(final String nameOrUrl) {
        if (parser == null || svgaView == null || nameOrUrl == null) {
            return;
        }
        current = nameOrUrl;
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // A later play or a stop replaces the request; a result for an older one is dropped.
                if (!nameOrUrl.equals(current)) return;
                svgaView.setVisibility(View.VISIBLE);
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
                LogUtil.debugWithTag(TAG, "parse failed: " + nameOrUrl);
            }
        };
        try {
            // The prefix test also covers https. A bare name such as "boom" becomes the asset path
            // "boom.svga".
            if (nameOrUrl.startsWith("http")) {
                parser.decodeFromURL(new URL(nameOrUrl), completion);
            } else {
                parser.decodeFromAssets(nameOrUrl + ".svga", completion);
            }
        } catch (Exception e) {
            // A URL that cannot be built ends here. Nothing is shown, and current stays set to the
            // failed request until the next play or stop.
            e.printStackTrace();
        }
    }

    public void stop() {
        current = null;
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
    }
}
