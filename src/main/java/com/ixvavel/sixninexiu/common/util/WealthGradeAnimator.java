/*
 * Shows level-up effects for a wealth grade (type 1) or an anchor grade (type 2). A result for the
 * current room gets a full SVGA animation, and a type 1 result from another room gets a sliding
 * text banner. Current-room results wait in pendingQueue, whose head is currentResult:
 * playCurrentResult loads the SVGA file for its level, parseCallback fills in the avatar, nickname
 * and grade images, and the finish callback or the close button calls dismissCurrent to drop the
 * head and play the next. Banner results wait in otherRoomQueue, and the end of each slide moves
 * that queue on. Image downloads run on a thread pool and come back through handler.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.WealthGradeResult;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 功能：富豪升级动画
 */

public class WealthGradeAnimator {
    private static final String TAG = "g6";
    private Context context;
    private View rootView;

    private SVGAImageView svgaView;
    private RelativeLayout wealthGradeLayout; //内容布局
    private ImageView closeButton;
    private RelativeLayout gradeView;
    private TextView contentText;
    private ImageView avatarBgView;
    private ImageView avatarView;
    private AnimatorSet slideAnimator; //进场滑动动画

    /**
     * Head of pendingQueue while it plays and null between results; parseCallback ignores a parse
     * that completes after it was cleared.
     */
    private WealthGradeResult currentResult;
    /**
     * Current-room results in play order; index 0 is the one on screen, and enqueue starts
     * playback only when a result becomes the sole entry.
     */
    private ArrayList<WealthGradeResult> pendingQueue;
    /**
     * Other-room results waiting for the banner; index 0 is the one shown or about to be shown.
     */
    private ArrayList<WealthGradeResult> otherRoomQueue;
    private String roomId;
    /**
     * Set from the start to the end or cancel of the slide animation; while it is set, no new
     * banner is started.
     */
    private boolean isAnimating = false;

    /**
     * Created without a Looper, so it posts to the thread that constructed this object;
     * ImageLoadTask uses it to deliver bitmaps back to that thread.
     */
    Handler handler = new Handler();
    /**
     * Called when the SVGA file for currentResult has been parsed. It works out the level band
     * again, builds a dynamic entity holding the round avatar, a gradient-coloured nickname and a
     * grade icon, and then starts playback.
     */
    SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(final SVGAVideoEntity videoItem) {
            if (currentResult == null) {
                return;
            }
            int level = 0;
            final int resourceId;

            //1 富豪 2 主播
            if (currentResult.getType() == 1) {
                if (currentResult.getGrade() >= 1 && currentResult.getGrade() <= 10) {
                    level = 1;
                } else if (currentResult.getGrade() >= 11 && currentResult.getGrade() <= 23) {
                    level = 2;
                } else if (currentResult.getGrade() >= 24 && currentResult.getGrade() <= 26) {
                    level = 3;
                } else if (currentResult.getGrade() >= 27 && currentResult.getGrade() <= 31) {
                    level = 4;
                } else if (currentResult.getGrade() >= 32) {
                    level = 5;
                }
            } else {
                if (currentResult.getGrade() >= 1 && currentResult.getGrade() <= 10) {
                    level = 1;
                } else if (currentResult.getGrade() >= 11 && currentResult.getGrade() <= 25) {
                    level = 2;
                } else if (currentResult.getGrade() >= 26 && currentResult.getGrade() <= 30) {
                    level = 3;
                } else if (currentResult.getGrade() >= 31 && currentResult.getGrade() <= 35) {
                    level = 4;
                } else if (currentResult.getGrade() >= 36 && currentResult.getGrade() <= 39) {
                    level = 5;
                }
            }
            LogUtil.debugWithTag(TAG, "startAnimator  onComplete");
            final SVGADynamicEntity newDrawable = new SVGADynamicEntity();
            String headImg = currentResult.getHeadimg();
            String bitmapKey = "54bc9930d021a40776e21366f1dbc97b";
            // The avatar is downloaded in the background and cropped to a circle, so it appears
            // only when its download finishes, which may be after playback has started.
            downloadImage(newDrawable, headImg, bitmapKey, ImageLoadTask.MODE_TO_CIRCLE);
            String nickname = currentResult.getNickname();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(30);
            // Width factor for the gradient: 15 for names of one to three characters, 46 for four
            // or five, and 64 otherwise, including an empty name. The gradient ends at factor ×
            // text size 30 × name length, so a three-character name gives 15 × 30 × 3 = 1350
            // pixels.
            int scrollWidth = 64;
            if (nickname.length() > 0 && nickname.length() <= 3) {
                scrollWidth = 15;
            } else if (nickname.length() > 3 && nickname.length() < 6) {
                scrollWidth = 46;
            }
            int scrollWidth2 = scrollWidth;
            // Looks up the drawable named wealth_grade_color_ followed by the level; its pixels
            // supply the nickname's gradient colours.
            resourceId = NineShowApplication.appContext.getResources().getIdentifier("wealth_grade_color_"+level, "drawable", NineShowApplication.appContext.getPackageName());
            int[] allPixelsInImage = extractColors(BitmapFactory.decodeResource(NineShowApplication.appContext.getResources(), resourceId));
            // With null positions the colours are spaced evenly, so each kept pixel becomes one
            // stop, and CLAMP repeats the last colour beyond the end.
            textPaint.setShader(new LinearGradient(0, 0,  scrollWidth2 * textPaint.getTextSize() * nickname.length(), 0, allPixelsInImage, null, Shader.TileMode.CLAMP));
            newDrawable.setDynamicText(nickname, textPaint, "Bitmap3");
            // Default key for the grade icon; levels 2, 4 and 5 switch to the specific keys below,
            // while levels 1 and 3 keep this one.
            bitmapKey = "Bitmap4";

            if (currentResult.getType() == 1) {
                int img3 = currentResult.getGrade();
                // All wealth icons above grade 32 share the file numbered 33.
                if (img3 > 32) img3 = 33;
                String downloadUrl = "https://img.media-cdn.example/resource/mobile/grade/icon_wealth_grade_"+img3+".png";

                if (level == 2) {
                    bitmapKey = "b38148c54dc1d4ae802902dfe14a4303";
                } else if (level == 4) {
                    bitmapKey = "dbd849665ceb7a6d566269603e293c71";
                } else if (level == 5) {
                    bitmapKey = "b576b3f38fd86a94a1703b8259454fe1";
                }
                // Level 5 wealth icons go in unscaled; lower wealth levels are stretched to 200 by
                // 110.
                if (level == 5) {
                    downloadImage(newDrawable, downloadUrl, bitmapKey, ImageLoadTask.MODE_NORMAL);
                } else {
                    downloadImage(newDrawable, downloadUrl, bitmapKey, ImageLoadTask.MODE_GRADE);
                }
            } else {
                String downloadUrl = "https://img.media-cdn.example/resource/mobile/grade/live/anchor_grade_upgrade_"+currentResult.getGrade()+".png";
                if (level == 2) {
                    bitmapKey = "98e225a09acd67ea3cecf4b7fdeaa3ce";
                } else if (level == 4) {
                    bitmapKey = "68996468e542982bcfc5f6f71a44595f";
                } else if (level == 5) {
                    bitmapKey = "fef534ff408dc5127962d47a69665843";
                }
                downloadImage(newDrawable, downloadUrl, bitmapKey, ImageLoadTask.MODE_NORMAL);
            }
            // The entity is attached before the image downloads complete; later setDynamicImage
            // calls fill in its slots.
            svgaView.setVideoItem(videoItem, newDrawable);
            svgaView.startAnimation();
        }

        @Override
        public void onError() {
            LogUtil.debugWithTag(TAG, "startAnimator  onError");
            if (pendingQueue.size() > 0) {
                pendingQueue.remove(0);
                playCurrentResult();
            } else {
                stopSvga();
            }
        }
    };
    private SVGAParser svgaParser;
    private ThreadPoolExecutor downloadExecutor;

    public WealthGradeAnimator(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        bindViews(rootView);
    }

    /**
     * Returns every pixel of the bitmap in row order as an opaque colour, dropping alpha and
     * skipping pure white and pure black. Duplicates are kept: for a 10 by 2 image with 5 white
     * pixels the result has 15 entries, each one a gradient stop.
     */
    public static int[] extractColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        // 获取位图中的所有像素
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);


        ArrayList<Integer> colorList = new ArrayList<>();
        // 遍历每个像素并提取颜色
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The masks keep only the red, green and blue bytes, so a transparent pixel is judged
            // by its colour bits alone.
            int red = (pixel & 0x00FF0000) >> 16;
            int green = (pixel & 0x0000FF00) >> 8;
            int blue = pixel & 0x000000FF;

            // 处理颜色值
            int color = Color.rgb(red, green, blue);
            if (color == Color.WHITE || color == Color.BLACK) {
                continue;
            }
            colorList.add(color);
        }

        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colorList.size(); i++) {
            colors[i] = colorList.get(i);
        }
        return colors;
    }

    /**
     * Creates the parser, the download pool and both queues, and installs the playback callback.
     * bindViews calls it, so it runs for each constructed object; calling it again would replace
     * the queues with empty ones.
     */
    public void initSvgaView() {
        svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        svgaParser = new SVGAParser(context);
        // With an unbounded work queue the pool keeps to its three core threads, since
        // ThreadPoolExecutor adds threads above the core size only when the queue refuses work.
        downloadExecutor = new ThreadPoolExecutor(3, 10, 60000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        pendingQueue = new ArrayList<>();
        otherRoomQueue = new ArrayList<>();
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                LogUtil.debugWithTag(TAG, "onFinished  size = " + pendingQueue.size());
                // A type 2 result for the current user stays on screen after it finishes, because
                // playCurrentResult keeps its last frame; the close button then dismisses it.
                if (currentResult != null && currentResult.getType() == 2 && isSelfUid(currentResult.getUid())) {
                    return;
                }
                dismissCurrent();
            }

            @Override
            public void onRepeat() {
                // Stopping on the first repeat makes each result play once.
                svgaView.stopAnimation();
            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Looks up the child views, builds the banner slide animation, wires the close button and then
     * sets up the SVGA player.
     */
    private void bindViews(View rootView) {
        svgaView = rootView.findViewById(R.id.svg_lover_day_flying);
        wealthGradeLayout = rootView.findViewById(R.id.rl_wealth_grade);
        closeButton = rootView.findViewById(R.id.mIvClose);
        gradeView = rootView.findViewById(R.id.rl_wealth_grade_view);
        contentText = rootView.findViewById(R.id.tv_wealth_grade_content);
        avatarBgView = rootView.findViewById(R.id.iv_wealth_grade_avatar_bg);
        avatarView = rootView.findViewById(R.id.iv_wealth_grade_avatar);
        startSlideAnimation(gradeView);

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing hides the player and the button and moves on to the next pending
                    // result.
                    ViewUtils2.hideView(svgaView);
                    ViewUtils2.hideView(closeButton);
                    dismissCurrent();
                }
            });
        }

        initSvgaView();
    }

    /**
     * Starts the slide, whose start listener shows the view and sets isAnimating.
     */
    public void showContent() {
        if (null != slideAnimator) {
            slideAnimator.start();
        }
        ViewUtils2.showView(gradeView);
    }


    /**
     * Shared instance: getInstance creates it once and later calls return it unchanged, whatever
     * arguments they pass, until release clears the reference.
     */
    public static  WealthGradeAnimator instance;

    public static WealthGradeAnimator getInstance(Context context,View rootView) {
        if (instance == null) {
            instance = new WealthGradeAnimator(context, rootView);
        }
        return instance;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Compares the given uid with the current user's uid turned into a string; a null uid gives
     * false.
     */
    private boolean isSelfUid(String uid) {
        if (TextUtils.equals("" + NineShowApplication.currentUser.getUid(), uid)) {
            return true;

        }
        return false;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Only a result that lands in an empty queue starts playback; later ones wait until
     * dismissCurrent advances the queue.
     */
    private void enqueue(WealthGradeResult result) {
        pendingQueue.add(result);
        if (pendingQueue.size() == 1) {
            playCurrentResult();
        }
    }

    /**
     * Removes the head of pendingQueue, clears currentResult, and then plays the next result or
     * stops the player when none remain. It relies on currentResult being the head whenever the
     * queue is non-empty.
     */
    private void dismissCurrent() {
        if (pendingQueue != null
                && pendingQueue.size() > 0) {
            if (svgaView != null && currentResult.getType() == 2 && isSelfUid(currentResult.getUid())) {
                svgaView.clearAnimation();
            }
            pendingQueue.remove(0);
            currentResult = null;

            if (pendingQueue != null && pendingQueue.size() > 0) {
                playCurrentResult();
            } else {
                stopSvga();
            }


        } else {
            stopSvga();
        }
    }

    /**
     * Drops the banner that was just shown and shows the next waiting one, if any.
     */
    private void advanceOtherRoom() {
        if (otherRoomQueue != null && otherRoomQueue.size() > 0) {
            otherRoomQueue.remove(0);
            if (otherRoomQueue != null && otherRoomQueue.size() > 0) {
                showNextOtherRoom();
            }
        }
    }

    /**
     * Entry point for a new result. It returns early until the player exists and a user is logged
     * in, and it ignores stealth results of other users. A result tagged with another room goes to
     * the banner queue; any other result enters pendingQueue according to its priority.
     */
    public void showResult(WealthGradeResult result) {
        LogUtil.debugWithTag(TAG, "startAnimator");
        if (svgaParser == null
                || svgaView == null
                || NineShowApplication.currentUser == null) {
            return;
        }
        if (result.getIsStealth() == 1 && !isSelfUid(result.getUid())) {
            return;
        }

        // Here an empty rid counts as this room; playCurrentResult instead treats an empty rid as
        // another room and shows only the banner for it.
        if (!TextUtils.isEmpty(result.getRid()) && !TextUtils.equals(result.getRid(), roomId)) {
            LogUtil.debugWithTag(TAG, "startAnimator other  add");

            if (otherRoomQueue == null) {
                otherRoomQueue = new ArrayList<>();
            }
            otherRoomQueue.add(result);
            if (otherRoomQueue.size() == 1) {
                showNextOtherRoom();
            }

            return;
        }
        if (pendingQueue == null) {
            pendingQueue = new ArrayList<>();
        }
        if (currentResult == null) {
            LogUtil.debugWithTag(TAG, "startAnimator null  add");
            enqueue(result);
            return;
        }
        // On equal priority the current result is dismissed and the new one queued, so it plays
        // next unless dismissCurrent already started another waiting result. A higher priority is
        // only appended behind the current result, and a lower priority is dropped.
        if (currentResult.getPriority() == result.getPriority()) {
            dismissCurrent();
            LogUtil.debugWithTag(TAG, "startAnimator replease add");

            enqueue(result);
        } else if (currentResult.getPriority() < result.getPriority()) {
            LogUtil.debugWithTag(TAG, "startAnimator  add");

            enqueue(result);

        }
    }

    /**
     * Hides the close button and stops the player only when nothing is pending; it does nothing
     * before initSvgaView has run.
     */
    public void stopSvga() {
        if (pendingQueue == null || svgaParser == null || svgaView == null) {
            return;
        }
        ViewUtils2.hideView(closeButton);
        if (svgaView.isAnimating() && pendingQueue.size() == 0) {
            svgaView.stopAnimation();
        }
    }


    /**
     * Clears only the shared reference; the views, pool and queues stay with anyone who still
     * holds this object.
     */
    public void release() {
        instance = null;
    }


    /**
     * Scales the image to 600 by 600, draws a filled circle of radius 300, and then draws the
     * image with SRC_IN so that only pixels inside the circle survive. Null input gives null.
     */
    static Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = null;
        if (bitmap == null) {
            return null;
        }
        try {

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 600,
                    600, true);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            output = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(output);
            c.drawCircle(300, 300, 300, paint);
            paint.reset();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(scaledBitmap, 0, 0, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Plays the head of pendingQueue. It chooses whether the last frame stays, shows the player
     * and, for the user's own result, the close button, and then decodes the SVGA file for the
     * result's type, level and owner, from local storage when present or else from the network.
     * parseCallback continues from there.
     */
    private void playCurrentResult() {
        if (null == pendingQueue || pendingQueue.size() <= 0) {
            stopSvga();
            return;
        }

        // currentResult is set before the checks below, so dismissCurrent and parseCallback see
        // the same head.
        currentResult = pendingQueue.get(0);

        if (currentResult == null || NineShowApplication.currentUser == null) {
            return;
        }

        // A result without a room id, or with a different room, gets only the banner (type 1
        // only). It is then removed from pendingQueue and the next result is played.
        if (TextUtils.isEmpty(currentResult.getRid())
                || !TextUtils.equals(currentResult.getRid(), roomId)) {
            if (!isAnimating && currentResult.getType() == 1) {
                ImageLoader.loadAvatar(context, currentResult.getHeadimg(), avatarView);
                showGradeText(currentResult);
            }
            dismissCurrent();
            return;
        }

        LogUtil.debugWithTag(TAG, "startAnimator  parseSVGA  = " + currentResult.toString());

        // The user's own anchor animation keeps its last frame after stopping; every other
        // animation is cleared.
        if (svgaView != null && currentResult.getType() == 2 && isSelfUid(currentResult.getUid())) {
            svgaView.setClearsAfterStop(false);
            svgaView.setFillMode(SVGAImageView.FillMode.Forward);
        } else {
            svgaView.setClearsAfterStop(true);
            svgaView.setFillMode(SVGAImageView.FillMode.Forward);
        }

        ViewUtils2.showView(svgaView);
        ViewUtils2.hideView(closeButton);

        int level = 0;
        //1 富豪 2 主播
        if (currentResult.getType() == 1) {
            if (currentResult.getGrade() >= 1 && currentResult.getGrade() <= 10) {
                level = 1;
            } else if (currentResult.getGrade() >= 11 && currentResult.getGrade() <= 23) {
                level = 2;
            } else if (currentResult.getGrade() >= 24 && currentResult.getGrade() <= 26) {
                level = 3;
            } else if (currentResult.getGrade() >= 27 && currentResult.getGrade() <= 31) {
                level = 4;
            } else if (currentResult.getGrade() >= 32) {
                level = 5;
            }
        } else {
            if (currentResult.getGrade() >= 1 && currentResult.getGrade() <= 10) {
                level = 1;
            } else if (currentResult.getGrade() >= 11 && currentResult.getGrade() <= 25) {
                level = 2;
            } else if (currentResult.getGrade() >= 26 && currentResult.getGrade() <= 30) {
                level = 3;
            } else if (currentResult.getGrade() >= 31 && currentResult.getGrade() <= 35) {
                level = 4;
            } else if (currentResult.getGrade() >= 36 && currentResult.getGrade() <= 39) {
                level = 5;
            }
        }


        // The close button is shown only for the user's own result, but its image is set from the
        // level for every result.
        boolean self = false;
        if (isSelfUid(currentResult.getUid())) {
            ViewUtils2.showView(closeButton);
            self = true;
        }

        if (closeButton != null) {

            int selfId = NineShowApplication.appContext.getResources().getIdentifier("wealth_grade_self_close_"+level, "drawable", NineShowApplication.appContext.getPackageName());
            closeButton.setImageResource(selfId);
        }

        try {
            // The file name combines type, owner and level; a type 1 result of another user at
            // level 3 uses wealth_grade_other_3, and its local copy is looked up as that name, an
            // underscore, the update value and .svga.
            String file = "wealth_grade_other_" + level;
            if (currentResult.getType() == 1) {
                if (self) {
                    file = "ios_wealth_grade_self_" + level;
                }
                String version = GiftUpdateStore.Companion.getInstance().getUpdateTime(file);
                String quename = file + "_" + version + ".svga";

                FileInputStream fis = BigResourcesDownManage.Companion.getInstance().openOrDownloadActiveSvga(quename);
                // A null stream means there is no local copy, so the remote file is decoded
                // instead, with the same update value in its query.
                if (fis == null) {
                    svgaParser.decodeFromURL(new URL("https://img.media-cdn.example/resource/mobile/activeSvga/" + file + ".svga?v=" + version), parseCallback);
                } else {
                    svgaParser.decodeFromInputStream(fis, file + ".svga", parseCallback, true);
                }
            } else {
                String baseAnimFile = self ? "anchor_grade_upgrade_self_" + level : "anchor_grade_upgrade_other_" + level;

                String version = GiftUpdateStore.Companion.getInstance().getUpdateTime(baseAnimFile);
                String quename = baseAnimFile + "_" + version + ".svga";
                FileInputStream fis = BigResourcesDownManage.Companion.getInstance().openOrDownloadActiveSvga(quename);
                if (fis == null) {
                    svgaParser.decodeFromURL(new URL("https://img.media-cdn.example/resource/mobile/activeSvga/" + baseAnimFile + ".svga?v=" + version), parseCallback);
                } else {
                    svgaParser.decodeFromInputStream(fis, baseAnimFile + ".svga", parseCallback, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the banner for a result and starts its slide. The background is purple by default, red
     * for grades 27 to 31 and gold from 32, and grades above 32 use the second text template.
     */
    private void showGradeText(WealthGradeResult result) {
        try {
            if (result != null && contentText != null && avatarBgView != null) {
                ViewUtils2.showView(gradeView);
                contentText.setBackgroundResource(R.drawable.wealth_grade_update_purple_bg);
                avatarBgView.setImageResource(R.drawable.wealth_grade_update_purple_avatar);
                if (result.getGrade() >= 27 && result.getGrade() <= 31) {
                    contentText.setBackgroundResource(R.drawable.wealth_grade_update_red_bg);
                    avatarBgView.setImageResource(R.drawable.wealth_grade_update_red_avatar);
                } else if (result.getGrade() >= 32) {
                    contentText.setBackgroundResource(R.drawable.wealth_grade_update_gold_bg);
                    avatarBgView.setImageResource(R.drawable.wealth_grade_update_gold_avatar);
                }
                String content = NineShowApplication.appContext.getString(R.string.wealth_grade_content_1, result.getNickname(), result.getGardeName());
                if (result.getGrade() > 32) {
                    content = NineShowApplication.appContext.getString(R.string.wealth_grade_content_2, result.getNickname(), result.getGardeName());
                }
                SpannableStringBuilder s = new SpannableStringBuilder(content);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first highlight runs from index 2 to nickname length + 3, for example 2 to 6
                // for a three-character name. For grades up to 32 the second highlight starts 4
                // further on, at 10, and covers the grade name's length plus one.
                int end = result.getNickname().length() + 2 + 1;
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#fffa71")), 2, result.getNickname().length() + 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (result.getGrade() <= 32) {
                    end += 4;
                }
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#fffa71")), end, end + result.getGardeName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(s);
                showContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the head of otherRoomQueue as a banner unless a slide is running; type 2 results have
     * no banner and are skipped at once. The slide's end listener calls advanceOtherRoom, which
     * removes the head and calls back here.
     */
    private void showNextOtherRoom() {
        if (otherRoomQueue != null && otherRoomQueue.size() > 0) {
            WealthGradeResult otherResult = otherRoomQueue.get(0);
            if (isAnimating) {
                return;
            }
            if (otherResult.getType() == 1) {
                ImageLoader.loadAvatar(context, otherResult.getHeadimg(), avatarView);
                showGradeText(otherResult);
            } else {
                advanceOtherRoom();
            }
        }
    }


    /**
     * Builds a three-step slide for the banner: in from the right over 1.2 s, held for 6 s, then
     * out to the left over 1.2 s, with the screen's short side as the distance. It is built once
     * and restarted for each banner.
     */
    private void startSlideAnimation(final View target) {
        /*进入*/
        slideAnimator = new AnimatorSet();
        int targetWidth = NineShowApplication.getScreenShortSide(context);

        ObjectAnimator animator_in = ObjectAnimator.ofFloat(target, "translationX", targetWidth, 0);
        animator_in.setDuration(1200);

        ObjectAnimator animator_out = ObjectAnimator.ofFloat(target, "translationX", 0, -targetWidth);
        animator_out.setDuration(1200);

        // Animating from 0 to 0 holds the view in place for the pause between entry and exit.
        ObjectAnimator animator_stop = ObjectAnimator.ofFloat(target, "translationX", 0, 0);
        animator_stop.setDuration(6000);

        slideAnimator.playSequentially(animator_in, animator_stop, animator_out);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils2.showView(target);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils2.hideView(target);
                isAnimating = false;
                // The end of a slide moves the banner queue on; a cancel only clears the flag and
                // does not advance it.
                advanceOtherRoom();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Queues an ImageLoadTask on the pool; before initSvgaView has created the pool the request is
     * dropped.
     */
    private void downloadImage(final SVGADynamicEntity newDrawable, String imgFileUrl, final String bitmapKey, int mode) {
        if (downloadExecutor == null) {
            return;
        }
        downloadExecutor.execute(new ImageLoadTask(this, imgFileUrl, mode, newDrawable, bitmapKey));
    }

    /**
     * Stretches src to exactly wight by high without keeping its aspect ratio, so a 400 by 110
     * source gets scale factors 0.5 and 1.0 and becomes 200 by 110. ImageLoadTask calls it from
     * pool threads, and null input gives null.
     */
    final Bitmap scaleBitmap(Bitmap src, int wight, int high) {
        if (src == null) {
            return null;
        }
        int height = src.getHeight();
        int width = src.getWidth();
        float sw = wight;
        float sh = high;
        Matrix matrix = new Matrix();
        matrix.postScale(sw / width, sh / height);
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        // The source is recycled only if createBitmap returned a new bitmap. With an
        // identity scale it may return src itself.
        if (result != src && !src.isRecycled()) {
            src.recycle();//记得释放Bitmap内存
        }
        return result;
    }
}
