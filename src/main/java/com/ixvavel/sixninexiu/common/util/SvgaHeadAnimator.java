/*
 * Plays an SVGA head animation by name in a given image view, repeating it. init must run first to
 * store the context, create the parser and set the view to loop; play then makes the view visible
 * and decodes the file either from a local stream supplied by the big-resource download manager
 * or, when none is returned, from a remote folder, starting the animation once decoding completes.
 * Decode errors are ignored, leaving the view visible without a new animation.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaHeadAnimator {

    private static SvgaHeadAnimator instance;
    private Context context;
    private SVGAParser parser;
    private SVGAImageView svgaView;
    private static final String logTag = "m5";

    /**
     * 每次调用都会创建新的实例
     */
    public static SvgaHeadAnimator getInstance() {
        instance = new SvgaHeadAnimator();
        return instance;
    }

    public SvgaHeadAnimator init(Context context, SVGAImageView imageView) {
        this.context = context;
        parser = new SVGAParser(this.context);
        svgaView = imageView;
        // A loop count of zero makes the view repeat the animation without end.
        svgaView.setLoops(0);
        return this;
    }

    /**
     * 开始播放svga动画
     *
     * @param svgaName 传服务器保存的svga动画名字
     */
    public void play(String svgaName) {
        LogUtil.debugWithTag(logTag, "startAnimator");
        // Returns before touching the view when init has not been called.
        if (parser == null || svgaView == null) {
            return;
        }
        loadAndPlay(svgaName);
    }

    /**
     * 解析svga动画资源，并播放
     *
     * @param name svga动画资源名字
     */
    private void loadAndPlay(String name) {
        if (svgaView != null) {
            svgaView.setVisibility(View.VISIBLE);
        }

        try {
            // Callers pass the bare name: for example crown becomes crown.svga for both the local
            // lookup and the remote URL.
            name = name + ".svga";
            FileInputStream stream = BigResourcesDownManage.Companion.getInstance().openOrDownloadActiveSvga(name);
            // A null stream means no local copy is available, so the file is fetched from the
            // remote head-animation folder.
            if (stream == null) {
                parser.decodeFromURL(new URL("https://img.cdn.example/resource/mobile/newSvga/head/" + name), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        svgaView.setVideoItem(videoItem);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                // The file name serves as the cache key, and the final true asks the parser to
                // close the stream when it is done.
                parser.decodeFromInputStream(stream, name, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        svgaView.setVideoItem(videoItem);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                }, true);
            }
        } catch (Exception e) {
            // Covers a malformed URL and failures of the local lookup; the error is only printed
            // and nothing is played.
            e.printStackTrace();
        }

    }
}
