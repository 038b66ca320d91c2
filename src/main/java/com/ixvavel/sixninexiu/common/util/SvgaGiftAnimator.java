/*
 * Plays room-entry SVGA animations for chat messages one at a time. The head of messageQueue is
 * the item being played and stays there until its animation finishes or fails. It is then removed
 * and playNext moves on to the new head. playNext builds a file name from the message's special
 * id. It decodes from a local stream from BigResourcesDownManage when one is returned, otherwise
 * from a URL. parserCallback then writes a welcome text into a bitmap layer and starts the view. A
 * single shared instance is kept through getInstance, and release only clears that reference.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;

public class SvgaGiftAnimator {
    private static final String TAG = "l5";
    /**
     * The first getInstance call fixes the context and view. Later calls get that same object back
     * even if they pass a different view.
     */
    private static SvgaGiftAnimator instance;
    private Context context;
    private SVGAImageView svgaView;
    // 消息队列
    private ArrayList<ChatMessage> messageQueue;

    // 当前播放的消息
    private ChatMessage currentMessage;

    // 解析器
    private SVGAParser svgaParser;

    /**
     * One callback serves every decode; it reads whichever message is current when decoding
     * completes.
     */
    SVGAParser.ParseCompletion parserCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            if (currentMessage == null) return;
            LogUtil.debugWithTag(TAG, "startAnimator  onComplete");
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setTextSize(22);
            mTextPaint.setFakeBoldText(true);
            mTextPaint.setColor(Color.parseColor("#FFFFFF"));
            String BITMAP_KEY = "";
            // Pairs of special ids share a bitmap layer name for the text.
            if (TextUtils.equals(currentMessage.getSpecialId(), "2000561") || TextUtils.equals(currentMessage.getSpecialId(), "2000560")) {
                BITMAP_KEY = "Bitmap3";
            } else if (TextUtils.equals(currentMessage.getSpecialId(), "2000559") || TextUtils.equals(currentMessage.getSpecialId(), "2000558")) {
                BITMAP_KEY = "Bitmap2";
            } else if (TextUtils.equals(currentMessage.getSpecialId(), "2000557") || TextUtils.equals(currentMessage.getSpecialId(), "2000556")) {
                BITMAP_KEY = "Bitmap3";
            } else if (TextUtils.equals(currentMessage.getSpecialId(), "2000555")) {
                BITMAP_KEY = "Bitmap1";
            }
            // A stealth card value of 1 hides the nickname behind a fixed text.
            if (currentMessage.getStealthCard() == 1) {
                dynamicEntity.setDynamicText("欢迎 神秘人 王者归来", mTextPaint, BITMAP_KEY);
            } else {
                dynamicEntity.setDynamicText("欢迎 " + currentMessage.getNickname() + " 王者归来", mTextPaint, BITMAP_KEY);
            }

            svgaView.setVideoItem(videoItem, dynamicEntity);
            svgaView.startAnimation();
        }

        @Override
        public void onError() {
            LogUtil.debugWithTag(TAG, "startAnimator  onError");
            // A decode failure drops the head and moves on to the next queued message.
            if (messageQueue.size() > 0) {
                messageQueue.remove(0);
                playNext();
            } else {
                stopIfIdle();
            }
        }
    };

    /**
     * 加入队列，按顺序播放
     *
     */
    public void enqueue(ChatMessage message) {
        LogUtil.debugWithTag(TAG, "startAnimator");
        // Before init, or without a view, messages are ignored rather than queued.
        if (messageQueue == null || svgaParser == null || svgaView == null) {
            return;
        }
        LogUtil.debugWithTag(TAG, "startAnimator  add");
        messageQueue.add(message);
        // A size of 1 means the queue was empty and nothing is playing. With three quick enqueues,
        // only the first starts playNext, and the other two wait for onFinished.
        if (messageQueue.size() == 1) {
            playNext();
        }
    }

    /**
     * 解析并播放
     *
     */
    private void playNext() {
        if (messageQueue == null || messageQueue.size() <= 0) {
            stopIfIdle();
            return;
        }
        currentMessage = messageQueue.get(0);
        if (currentMessage == null) return;

        // Missing, "null" or "0" special ids drop the head and move on to the items after it.
        if (TextUtils.isEmpty(currentMessage.getSpecialId()) || TextUtils.equals(currentMessage.getSpecialId(), "null")
                || TextUtils.equals(currentMessage.getSpecialId(), "0")) {
            LogUtil.debug("svg不存在");
            messageQueue.remove(0);
            playNext();
            return;
        }
        LogUtil.debugWithTag(TAG, "startAnimator  parseSVGA  = " + currentMessage.toString());
        // The view is only made visible once a message with a usable special id is reached.
        if (null != svgaView) svgaView.setVisibility(View.VISIBLE);
        try {
            // For special id 2000555 the name is "enterroom_localtycoon_2000555.svga", the same
            // name used for the local file and the remote path.
            String svgaName = "enterroom_localtycoon_" + currentMessage.getSpecialId() + ".svga";
            FileInputStream fileInputStream = BigResourcesDownManage.Companion.getInstance().openOrDownloadActiveSvga(svgaName);
            // With no stream from the resource manager, the same file is decoded from the remote
            // activeSvga path.
            if (fileInputStream == null) {
                svgaParser.decodeFromURL(new URL("https://img.img.liveshow.example/resource/mobile/activeSvga/" + svgaName), parserCallback);
            } else {
                svgaParser.decodeFromInputStream(fileInputStream, svgaName, parserCallback, true);
            }
        } catch (Exception e) {
            // Any exception here, such as a URL or stream error, drops the head and tries the next
            // message.
            e.printStackTrace();
            messageQueue.remove(0);
            playNext();
        }
    }

    public static SvgaGiftAnimator getInstance(Context context, SVGAImageView svgaView) {
        // The instance is created lazily, with no synchronization.
        if (instance == null) {
            instance = new SvgaGiftAnimator(context, svgaView);
        }
        return instance;
    }

    public void release() {
        // Only the static reference is cleared; the old object keeps its queue, parser and view
        // callback.
        instance = null;
    }

    /**
     * 队列为空且正在播放时停止动画
     *
     */
    public void stopIfIdle() {
        if (messageQueue != null && svgaParser != null && svgaView != null) {
            // The animation is stopped only when it is running and nothing is left queued.
            if (svgaView.isAnimating() && messageQueue.size() == 0) {
                svgaView.stopAnimation();
            }
        }
    }

    /**
     * Called from the constructor. Calling it again replaces the parser and the queue, which drops
     * any waiting messages.
     */
    public void init() {
        svgaParser = new SVGAParser(context);
        messageQueue = new ArrayList<ChatMessage>();
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                //判断messageQueue中是否还有消息
                LogUtil.debugWithTag(TAG, "onFinished  size = " + messageQueue.size());
                // The finished message is removed from the head. Then the next one plays, or the
                // idle check runs when the queue is empty.
                if (messageQueue != null && messageQueue.size() > 0) {
                    messageQueue.remove(0);
                    if (messageQueue != null && messageQueue.size() > 0) {
                        playNext();
                    } else {
                        stopIfIdle();
                    }
                } else {
                    stopIfIdle();
                }
            }

            @Override
            public void onRepeat() {
                // A repeat runs the same idle check as an empty queue does.
                stopIfIdle();
            }
        });
    }

    public SvgaGiftAnimator(Context context, SVGAImageView svgaView) {
        this.context = context;
        this.svgaView = svgaView;
        init();
    }
}
