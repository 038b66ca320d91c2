/*
 * Shows gift and activity effects in a live room and sends a few account requests. Most effects
 * are transparent web views that load a resource page and are removed after a fixed delay; the
 * others are dot-matrix image gifts laid out from bundled XML point files, SVGA playback, and an
 * overlay queue for standalone effects. dispatchGift routes each message: dot-matrix and web gifts
 * pass through messageHandler as MSG_GIFT_FILE or MSG_GIFT_WEB, so they are drawn from the
 * handler's thread. The fields comboCount, lastSendTime and currentTime carry combo state from one
 * dispatchGift call to the next, and parsePositions leaves pointCount set for the call after it.
 * The static report, blacklist and room-info methods only use the shared HTTP client and the
 * current user.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.NsLivePosition;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.svga.LiveSvgGiftManager;
import com.ixvavel.sixninexiu.common.net.NSWebView;
import com.ixvavel.sixninexiu.view.ScrollTextView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.opensource.svgaplayer.SVGAImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class GiftEffectManager {

    // 4003 点阵礼物
    public static final int MSG_GIFT_FILE = 4003;
    // 4005 网页特效礼物
    public static final int MSG_GIFT_WEB = 4005;

    /**
     * Only playSvga reads this, and it does nothing while the field is null, so setContext must
     * run before any SVGA playback.
     */
    private Context context;

    /**
     * Used only to get a Context for finding the unzip directory when the handler builds a
     * dot-matrix gift file.
     */
    private RelativeLayout rootLayout;
    /**
     * Default host for showGift, showActivityWebView and both handler message types.
     */
    private FrameLayout giftLayout;
    private LifecycleOwner lifecycleOwner;
    /**
     * Overwritten from the "points" tag on every parse, so it always holds the count from the most
     * recent point file.
     */
    private int pointCount;
    /**
     * Set by both dispatchGift and setRatios; the handler passes widthRatio as the ratio argument
     * of playPointAnimation.
     */
    private int widthRatio;
    private int heightRatio;

    /**
     * Stays null until showChatMessage or initOverlay fetches the instance; releaseOverlay does
     * nothing while it is null.
     */
    private LiveSvgGiftManager overlayManager = null;

    /**
     * Stores only the two layouts; the context and lifecycle owner are supplied later through
     * their setters.
     */
    public GiftEffectManager(RelativeLayout rootLayout, FrameLayout giftLayout) {
        this.rootLayout = rootLayout;
        this.giftLayout = giftLayout;
    }

    /**
     * Builds the web view that every web effect uses: JavaScript on, wide viewport, images loaded
     * automatically, and a background of 0, which is fully transparent ARGB, so the page draws
     * over the room.
     */
    @SuppressLint("NewApi")
    private NSWebView createWebView(Context context) {
        NSWebView nsWebView = new NSWebView(context);
        nsWebView.getSettings().setJavaScriptEnabled(true);
        nsWebView.getSettings().setUseWideViewPort(true);
        nsWebView.getSettings().setLoadsImagesAutomatically(true);
        nsWebView.setBackgroundColor(0);// 设置背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from Honeycomb on, so older devices keep their default
            // layer.
            nsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        nsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the view is only hidden, not detached; each caller's delayed
                // runnable still removes it.
                view.setVisibility(View.GONE);
            }
        });
        return nsWebView;
    }

    /**
     * Every overlay effect ends up in enqueue here, whether it comes from showLuckyEffect or from
     * the standalone-effect branch of dispatchGift.
     */
    public void showChatMessage(ChatMessage chatMessage){
        // The overlay instance is fetched lazily on first use and shared through
        // LiveSvgGiftManager.get().
        if (overlayManager == null) {
            overlayManager = LiveSvgGiftManager.Companion.get();
        }
        overlayManager.enqueue(chatMessage);
    }

    /**
     * A lucky gift that won 500 times or more: the multiplier's own effect, queued as the room does
     * for a prize (the multiplier as gid, source type 1, mgift_500 / mgift_2000 and so on).
     */
    public void showLuckyEffect(ChatMessage chatMessage) {
        // A new message is built so that only gid and source type are set; every other field keeps
        // its ChatMessage default.
        ChatMessage winMessage = new ChatMessage();
        winMessage.setGid(chatMessage.getWin_beishu());
        winMessage.setSource_type(1);
        showChatMessage(winMessage);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // 解析九宫格文件
    private List<NsLivePosition> parsePositions(InputStream inStream) {
        // The list is created only when START_DOCUMENT arrives, and any exception returns null, so
        // callers can get null instead of a list.
        List<NsLivePosition> positions = null;
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(inStream, "UTF-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            NsLivePosition position = null;
            // Attributes are read by index, not by name. For a "point" tag, attribute 0 is x and
            // attribute 1 is y; a tag like point x="120" y="40" gives (120, 40) only if x comes
            // first.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        positions = new ArrayList<NsLivePosition>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("points")) {
                            // The count is taken from the first attribute of "points", whatever
                            // that attribute is named.
                            pointCount = Integer.parseInt(parser.getAttributeValue(0));
                        } else if (parser.getName().equals("point")) {
                            position = new NsLivePosition();
                            position.setX(Integer.parseInt(parser.getAttributeValue(0)));
                            position.setY(Integer.parseInt(parser.getAttributeValue(1)));
                        } else if (parser.getName().equals("points")) {
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("point")) {
                            // The point is added on its end tag, and a self-closing point still
                            // produces both a start and an end event, so it is counted.
                            positions.add(position);
                            position = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtil.error("Exception = " + e.toString());
            return null;
        }
        return positions;
    }

    /**
     * Picks one of five evenly spaced rows below a 50 px top band. With surfaceHeight 550, step is
     * 100, the candidates are 0, 100, 200, 300 and 400, and the result is one of 50 to 450. A
     * height of 50 gives step 0, so the result is always 50.
     */
    private int randomTopOffset(int surfaceHeight) {
        Random random = new Random();
        int step = (surfaceHeight - 50) / 5;
        Log.e("surfaceHeight", "" + surfaceHeight);
        Log.e("qwertyuiop", "" + step);
        // The list is rebuilt on each call, so removing an entry does not stop the same row from
        // being picked next time.
        LinkedList<Integer> topOffsets = new LinkedList<>();
        for (int i = 0; i < 5; i++) {
            topOffsets.add(i * step);
        }
        int topOffsetIndex = random.nextInt(topOffsets.size());
        int topOffset = topOffsets.remove(topOffsetIndex);
        topOffset += 50;
        return topOffset;
    }

    /**
     * 显示活动。。
     * 
     * @param chatMessage
     *            消息对象
     */
    public void showActivityWebView(final ChatMessage chatMessage) {
        // Loads the activity page named by the message resource, centred horizontally in
        // giftLayout, and removes it after a fixed 20000 ms whether or not the page loaded.
        final NSWebView webView = createWebView(giftLayout.getContext());
        String url = "https://img.liveshow.example/resource/mobile/activity/h5/" + chatMessage.getResource()
                + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftLayout.addView(webView, params);

        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftLayout.removeView(webView);
            }
        }, 20000);
    }

    // 随机取出一个坐标
    private int[] pickRandomPosition(Random random, LinkedList<Integer> xs,
            LinkedList<Integer> ys) {
        // x and y are drawn separately, so coordinates are not paired. Each call removes one value
        // from both lists, so a value is never used twice within one batch.
        Integer x = xs.remove(random.nextInt(xs.size()));
        int y = ys.remove(random.nextInt(ys.size()));
        return new int[]{x, y};
    }

    // 添加显示view
    private void showPositionedImages(final FrameLayout layout, final List<NsLivePosition> positions,
            Uri uriPath,
            int pointCount, int count) {
        // This runs on playPointAnimation's background thread. The views are built here and
        // attached only inside layout.post, which runs on the layout's UI thread.
        final List<ImageView> views = new ArrayList<>();
        int referenceWidth = NineShowApplication.screenShortSide;
        // 手机上操作里给定的缩放系数：宽度是720，高度是540
        float widthCoefficient = (float) referenceWidth / 720;
        float heightCoefficient = (referenceWidth / 4 * 3) / 540.0f;

        // 随机生成一个 0 - 80（不包括80） 的整数，减到x、y坐标中去。
        Random randomNum20 = new Random();
        // One offset is shared by every point, so the whole pattern moves together and keeps its
        // shape. With ran 30 and factor 1.5, point (300, 200) gets margins 405 and 255.
        int ran = randomNum20.nextInt(80);

        for (int i = 0; i < (positions.size()); i++) {
            final ImageView imageView = new ImageView(layout.getContext());
            imageView.setImageURI(uriPath);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    CommonUtils.dpToPx(layout.getContext(), 20.0f), CommonUtils.dpToPx(layout.getContext(), 20.0f));
            layoutParams.leftMargin = (int) ((positions.get(i).getX() - ran) * widthCoefficient);
            layoutParams.topMargin = (int) ((positions.get(i).getY() - ran) * heightCoefficient);
            imageView.setLayoutParams(layoutParams);
            views.add(imageView);
        }
        layout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                // The layout is resized to short side by three quarters of it, which matches the
                // 4:3 space the factors assume. The cast requires the layout to sit inside a
                // RelativeLayout.
                int shortSide = layoutParams1.width = NineShowApplication.screenShortSide;
                layoutParams1.height = shortSide / 4 * 3;

                layout.setLayoutParams(layoutParams1);
                // 移除之前的所有view
                layout.removeAllViews();
                for (int i = 0; i < positions.size(); i++) {
                    layout.addView(views.get(i));
                }
                // The alpha animation runs on the whole layout, and its end handler clears every
                // image, so the gift stays on screen exactly as long as the animation resource
                // lasts.
                final Animation animation = AnimationUtils.loadAnimation(layout.getContext(), R.anim.alpha);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        layout.removeAllViews();
                    }
                });
                layout.startAnimation(animation);
            }
        });
    }

    /**
     * 举报用户
     * 
     * @param subid
     *            被举报的用户 ID
     */
    public static void reportUser(int type, long subid) {
        // Without a logged-in user, only the login toast is shown and no request is sent.
        if (NineShowApplication.currentUser == null) {
            ToastUtils.showToast(NineShowApplication.appContext, "请先登录！");
            return;
        }

        HttpClient nsRestClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        // The request body carries the reported id, the user token and the os flag 1, and the
        // result is shown only as a toast.
        nsRequestParams.put("type", 1);
        nsRequestParams.put("subid", subid);
        UserBase user = NineShowApplication.currentUser;
        if (user != null) {
            nsRequestParams.put("token", user.getToken());
        }
        nsRequestParams.put("os", 1);

        nsRestClient.request("https://api.liveshow.example/homepage/addReport", nsRequestParams,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int paramInt, Header[] arg1, Throwable arg2, String arg3, BaseResultInfo arg4) {
                        ToastUtils.showToast(NineShowApplication.appContext, "举报失败");
                    }

                    @Override
                    public void onSuccess(int paramInt, Header[] arg1, String paramString, BaseResultInfo baseinfo) {
                        ToastUtils.showToast(NineShowApplication.appContext, "举报成功");
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo p;
                        try {
                            p = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showToast(NineShowApplication.appContext, "举报成功");
                            p = null;
                            e.printStackTrace();
                        }
                        return p;
                    }
                });
        return;
    }

    /**
     * 获取房间信息
     * 
     */
    public static void fetchRoomInfo(RoomInfo room, final RoomInfoCallback callback) {
        // A null room returns before any request, so the callback is never called in that case.
        if (room == null)
            return;

        HttpClient nsRestClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid", room.getRid());
        nsRestClient.request("https://api.liveshow.example/api/getroomc/get", nsRequestParams,
                new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int paramInt, Header[] arg1, Throwable arg2, String arg3,
                            EnterRoomResultInfo arg4) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(int paramInt, Header[] arg1, String arg2, EnterRoomResultInfo p) {
                        // parseResponse returns null for malformed JSON, and this check turns that
                        // into onFailure instead of passing on null data.
                        if (p != null) {
                            callback.onSuccess(p.getData());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // The raw response is logged before parsing, so the body is recorded even
                        // when parsing fails.
                        LogUtil.infoWithTag("LiveUtil", "获取token 信息 " + rawJsonData);
                        Gson gson = new GsonBuilder().create();
                        EnterRoomResultInfo p;
                        try {
                            p = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            p = null;
                        }
                        return p;
                    }
                });
        return;
    }

    /**
     * 在随机位置显示多个网页特效
     * 
     * @param resource
     */
    public void showWebViews(final String resource, int groupCount, final ViewGroup parent, int imageWidth,
            int imageHeight) {
        // Nothing is added while the parent has more than MAX_CHILD_COUNT (60) children, which
        // limits how many effect views can pile up.
        if (parent.getChildCount() > MAX_CHILD_COUNT)
            return;
        Random random = new Random();
        // Each axis gets 20 candidate offsets, each 1/30 of the view size apart. With imageWidth
        // 300, step is 10 and x is one of 0 to 190. groupCount must not exceed 20, because each
        // view uses up one value from each list.
        int widthStep = (imageWidth / 30);
        int heightStep = (imageHeight / 30);
        LinkedList<Integer> xs = new LinkedList<>();
        LinkedList<Integer> ys = new LinkedList<>();
        int i;
        {
            i = 0;
            while (i < 20) {
                xs.add(i * widthStep);
                ys.add(i * heightStep);
                i++;
            }
        }
        // Every view loads the same resource, is sized imageWidth by imageHeight, takes its own
        // random slot and is removed 5000 ms later.
        for (i = 0; i < groupCount; i++) {
            final NSWebView webView = createWebView(parent.getContext());
            webView.loadUrl(resource);
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            int[] pos = pickRandomPosition(random, xs, ys);
            layoutParams.leftMargin = pos[0];
            layoutParams.topMargin = pos[1];
            webView.setLayoutParams(layoutParams);
            parent.addView(webView);
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is hidden before it is detached, so no frame of it is drawn during
                    // removal.
                    webView.setVisibility(View.GONE);
                    parent.removeView(webView);
                }
            }, 5000);
        }
    }

    /**
     * 点阵礼物动画
     * 
     * @param file
     *            礼物图片文件
     * @param count
     *            礼物数量
     * @param parent
     *            显示的布局
     */
    public void playPointAnimation(final File file, final int count, int delay, final FrameLayout parent, double ratio) {
        // The asset read and XML parse run on a new thread; showPositionedImages then hands the
        // view attachment back to the UI thread through post.
        new Thread() {
            public void run() {
                super.run();
                // The handler already passes a tier, and giftTier returns a tier value unchanged
                // (520 gives 520), so mapping twice does no harm.
                int groupCount = GiftEffectManager.this.giftTier(count);
                LogUtil.error("groupCount = " + groupCount);
                Uri uriPath = Uri.fromFile(file);
                AssetManager am = parent.getContext().getAssets();
                InputStream vIs = null;
                try {
                    // giftTier returns only these six values, so exactly one bundled v_<tier>.xml
                    // asset is opened for each call.
                    switch (groupCount) {
                        case 50:
                            vIs = am.open("v_50.xml");
                            break;
                        case 99:
                            vIs = am.open("v_99.xml");
                            break;
                        case 188:
                            vIs = am.open("v_188.xml");
                            break;
                        case 520:
                            vIs = am.open("v_520.xml");
                            break;
                        case 1314:
                            vIs = am.open("v_1314.xml");
                            break;
                        case 3344:
                            vIs = am.open("v_3344.xml");
                            break;
                    }
                    if (vIs != null) {
                        List<NsLivePosition> positions = parsePositions(vIs);
                        // parsePositions catches its own exceptions, so the stream is still closed
                        // when parsing fails.
                        vIs.close();

                        showPositionedImages(parent, positions, uriPath,
                                pointCount, groupCount);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 走得web 动画礼物。
     * 
     * @param parent
     * @param message
     */
    public void showGiftWebView(final ViewGroup parent, final ChatMessage message) {
        // Loads the page for the message gid, centred horizontally. The removal delay is the
        // message play time in milliseconds, with -1 meaning 20000; a play time of 8000 removes
        // the view after 8 s.
        final NSWebView webView = createWebView(parent.getContext());
        String url = "https://img.liveshow.example/resource/mobile/html5/mgift" + message.getGid()
                + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(webView, params);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(webView);
            }
        }, message.getPlayTime() == -1 ? 20000L : message.getPlayTime());
    }

    public void initOverlay(ViewStub viewStub, LifecycleOwner owner) {
        // The manager instance is fetched even when the stub is null; only init is skipped in that
        // case.
        if (overlayManager == null)
            overlayManager = LiveSvgGiftManager.Companion.get();
        if (viewStub != null) {
            overlayManager.init(viewStub, owner);
        }
    }

    public void playSvga(SVGAImageView svgaImageView, int gid) {
        // Does nothing until setContext has run or when no view is given. Each call builds a new
        // animator and calls init before play.
        if (context == null || svgaImageView == null)
            return;
        SvgaAnimator animator = new SvgaAnimator(context, svgaImageView);
        animator.init();
        // The SVGA file is chosen only by gid, so every gid maps to exactly one mgift_<gid>.svga
        // file.
        String url = "https://img.liveshow.example/resource/mobile/newSvga/mgift_" + gid + ".svga";
        animator.play(url);
    }

    /**
     * comboCount goes up by one per web message queued in the combo branch, never goes above 5,
     * and is reset to 0 when more than 10 s have passed since the last batch began.
     */
    private int comboCount = 0; // 记录start 连击的加成次数
    private long lastSendTime = 0; // 记录上次送礼物的时间
    private long currentTime = 0; // 记录每次发进公聊的时间，通过与此时间比较确定是否断开start连击
    /**
     * The child limit checked by showWebViews.
     */
    private static final int MAX_CHILD_COUNT = 60;

    /**
     * 飘动文字显示
     * 
     * @param content
     *            内容
     * @param textWidth
     *            文字的宽度
     * @param maxHeight
     *            最大的高度
     */
    public void showScrollText(final RelativeLayout parent, final String content, int textWidth, int maxHeight) {
        // Builds a scrolling text view with smiley spans and the colour and size from resources,
        // and starts the scroll after width, text, colour and size are set; it is removed after
        // 14000 ms.
        SpannableStringBuilder blink = new SpannableStringBuilder(content);
        final ScrollTextView tv_allinfo = new ScrollTextView(parent.getContext());
        tv_allinfo.initScroll();
        tv_allinfo.setScrollWidth(textWidth);
        tv_allinfo.setText(SmileyParser.getInstance().addSmileySpans(blink));
        tv_allinfo.setTextColor(parent.getContext().getResources().getColor(R.color.fly_color));
        tv_allinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.fly_text_size));
        tv_allinfo.startScroll();
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The row comes from randomTopOffset, so texts shown one after another may land on the
        // same row.
        int randomTop = randomTopOffset(maxHeight);
        relativeParams.topMargin = randomTop;
        Log.e("height___", "" + relativeParams.topMargin);
        tv_allinfo.setLayoutParams(relativeParams);
        parent.addView(tv_allinfo);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(tv_allinfo);
            }
        }, 14000);
    }

    /**
     * Maps a count to the tier just below it: under 99 gives 50, 99 to 187 gives 99, 188 to 519
     * gives 188, 520 to 1313 gives 520, 1314 to 3343 gives 1314, and 3344 or more gives 3344. For
     * example, 300 gives 188, and zero or a negative count gives 50.
     */
    public int giftTier(int numberOfGifts) {
        if (numberOfGifts < 99) {
            return 50;
        }
        if (numberOfGifts < 188) {
            return 99;
        }
        if (numberOfGifts < 520) {
            return 188;
        }
        if (numberOfGifts < 1314) {
            return 520;
        }
        if (numberOfGifts < 3344) {
            return 1314;
        }
        return 3344;
    }

    public void showGift(ChatMessage message) {
        showGiftWebView(giftLayout, message);
    }

    /**
     * 独立新特效礼物展示
     * 
     * @param message
     *            消息对象
     * @param rw
     *            宽度比例
     * @param rh
     *            高度比例
     */
    public void dispatchGift(ChatMessage message, int rw, int rh) {
        // The ratios are stored on every call, even when the message ends up showing nothing.
        widthRatio = rw;
        heightRatio = rh;
        // A resource type 1 gift is drawn as a dot-matrix only when its count is at least 50;
        // smaller counts show nothing.
        if ((message.getResType() == 1)) {
            if (message.getGiftCount() >= 50) {
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_GIFT_FILE;
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        } else if (message.getResType() == 2) {
            // Source types 1 and 2 go straight to the overlay queue. Any other type needs a price
            // of at least 20000, and cheaper gifts show nothing.
            if (message.getSource_type() == 1 || message.getSource_type() == 2) // 独立特效
                showChatMessage(message);
            else if (message.getGiftPrice() >= 20000) {
                currentTime = System.currentTimeMillis();
                long time = (currentTime - lastSendTime);
                // A gift that arrives within 10 s of the previous batch's first send counts as a
                // combo and is pushed further back in time.
                if (time < 10000) {
                    // No more than 20 web effects are queued per gift, whatever the count.
                    int count = message.getGiftCount() > 20 ? 20 : message.getGiftCount();
                    for (int j = 0; j < count; j++) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = MSG_GIFT_WEB;
                        msg.obj = message;
                        // The counter goes up before each delay is worked out. Example: counter 0,
                        // gap 3000 ms, count 3 gives delays 1 x 5000 = 5000, 20000 + 2 x 5000 =
                        // 30000, and 40000 + 3 x 5000 = 55000.
                        if (comboCount < 5) {
                            comboCount += 1;
                        }
                        // The gap is raised to at least 5000, so each combo step adds between 5
                        // and 10 s.
                        if (time < 5000) {
                            time = 5000;
                        }
                        if (j == 0) {
                            messageHandler.sendMessageDelayed(msg, comboCount * time);
                            // lastSendTime is updated only when the first message of a batch is
                            // scheduled, in both branches.
                            lastSendTime = System.currentTimeMillis();
                        } else {
                            messageHandler.sendMessageDelayed(msg, j * 20000
                                    + comboCount * time);
                        }
                    }
                } else {
                    // Outside the combo window the counter resets; the first effect plays at once
                    // and the rest follow every 20 s, so a count of 3 plays at 0, 20000 and 40000
                    // ms.
                    comboCount = 0;
                    int count1 = message.getGiftCount() > 20 ? 20 : message.getGiftCount();
                    for (int i = 0; i < count1; i++) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = MSG_GIFT_WEB;
                        msg.obj = message;
                        if (i == 0) {
                            messageHandler.sendMessage(msg);
                            lastSendTime = System.currentTimeMillis();
                        } else {
                            messageHandler.sendMessageDelayed(msg, i * 20000);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (msg) {
                final ChatMessage message = (ChatMessage) msg.obj;
                switch (msg.what) {
                    case MSG_GIFT_FILE: {
                        // The path points at the unzipped image for the gift id; it is not checked
                        // for existence here, and Uri.fromFile takes it as it is.
                        final File file = new File(CommonUtils.getZipDir(rootLayout.getContext())
                                .getAbsolutePath()
                                + "/mgift" + message.getGid());

                        playPointAnimation(file, giftTier(message.getGiftCount()), 12000, giftLayout, widthRatio);
                        break;
                    }
                    case MSG_GIFT_WEB: {
                        showGiftWebView(giftLayout, message);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    public void showFixedWebGift(final ViewGroup parent) {
        // Same flow as showGiftWebByType, but with a fixed gift id and a view that fills its
        // parent, centred in it.
        final NSWebView webView = createWebView(parent.getContext());
        String url = "https://img.liveshow.example/resource/mobile/html5/mgift" + 2000165
                + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(webView, params);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(webView);
            }
        }, 20000);
    }

    public void showGiftWebByType(final ViewGroup parent, int type) {
        // The type is used as the gift id in the page path; the view is removed after the same
        // 20000 ms default as showGiftWebView.
        final NSWebView webView = createWebView(parent.getContext());
        String url = "https://img.liveshow.example/resource/mobile/html5/mgift" + type
                + "/index.html";
        webView.loadUrl(url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(webView, params);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(webView);
            }
        }, 20000);
    }

    /**
     * 设置粉丝数
     * 
     * @param typeTV
     * @param nums
     */
    public void setFansCountLabel(TextView typeTV, TextView nums) {
        typeTV.setText("粉丝数");
        // Removes any icon next to the label, so only the text remains.
        typeTV.setCompoundDrawables(null, null, null, null);
    }

    /**
     * fetchRoomInfo calls onSuccess with the parsed data, or onFailure when the HTTP call fails or
     * the body cannot be parsed.
     */
    public interface RoomInfoCallback {
        void onSuccess(RoomInfo room);

        void onFailure();
    }

    /**
     * 显示元宝特效的webView
     * 
     * @param parent
     */
    public void showIngotWeb(Context context, final ViewGroup parent, int h, int type) {

        final NSWebView nsGiftWebView = createWebView(context);
        // Type 1 loads the single ingot page and is removed after 5000 ms; type 10 loads the
        // ten-ingot page and is removed after 4000 ms.
        if (type == 1) {
            nsGiftWebView
                    .loadUrl("https://img.liveshow.example/resource/mobile/ios_html5/ingot/index.html");
        } else if (type == 10) {
            nsGiftWebView
                    .loadUrl("https://img.liveshow.example/resource/mobile/ios_html5/ingot_10/index.html");
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The view fills the parent but is aligned to the bottom with bottom margin h, so it stays
        // above a bottom band h pixels high.
        params.setMargins(0, 0, 0, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nsGiftWebView.setLayoutParams(params);

        parent.addView(nsGiftWebView);
        if (type == 1) {
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(nsGiftWebView);
                }
            }, 5000);
        } else if (type == 10) {
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(nsGiftWebView);
                }
            }, 4000);
        }

    }

    public SpannableStringBuilder appendColoredChat(SpannableStringBuilder context, Context activity,
            String userName,
            final String chatText) {
        // The span indices start at 0, so the builder should be empty. Example: "Ann" and "hi"
        // give "Ann: hi", with the name colour on 0 to 3 and white on 3 to 7.
        StringBuffer userNamebuffer = new StringBuffer(userName + ": " + chatText);
        context.append(userNamebuffer);
        // 将 userName设为用户名颜色,“：”冒号后全部为白色
        ForegroundColorSpan foregroundColorSpanName =
                new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name));
        context.setSpan(foregroundColorSpanName, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpanText =
                new ForegroundColorSpan(activity.getResources().getColor(R.color.white));
        context.setSpan(foregroundColorSpanText, userName.length(), userNamebuffer.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return context;
    }

    /**
     * 走马灯效果
     * 
     * @param parent
     * @param runway
     * @param chatMessage
     */
    public void showRunway(final Context context,
            final LinearLayout parent,
            final TextViewRunway runway,
            ChatMessage chatMessage,
            ChatHost chatHost) {
        SpannableStringBuilder context2 = new SpannableStringBuilder();

        String chatContent = chatMessage.getContent();
        // Content wrapped in one em tag is cut down to the text between the first '>' and the last
        // closing tag, and written back to the message so later readers see the stripped text.
        if (chatContent.startsWith("<em style=") && chatContent.endsWith("</em>")) {
            LogUtil.infoWithTag("LiveUtil", "chatContent 更改前 == " + chatContent);
            chatContent = chatContent.substring(chatContent.indexOf(">") + 1, chatContent.lastIndexOf("</em>"));
            chatMessage.setContent(chatContent);
            LogUtil.infoWithTag("LiveUtil", "chatContent 更改后 == " + chatContent);
        }
        SpannableStringBuilder context3 = appendColoredChat(context2, runway.getContext(),
                chatMessage.getNickname(),
                chatMessage.getContent());
        // The container is shown before the message starts, and the dismiss listener hides it
        // again when the runway finishes.
        parent.setVisibility(View.VISIBLE);
        runway.setChatHost(context, chatHost);// 设置主播信息
        runway.setDismissListenner(new TextViewRunway.OnDismissListener() {
            @Override
            public void onDismiss() {
                parent.setVisibility(View.GONE);
            }
        });
        // Runway smiley spans are added to the coloured text before it is handed to the runway
        // together with the message.
        runway.showMessage(SmileyParser.getInstance().addRunwaySmileySpans(context3), chatMessage);
    }

    public void setRatios(int rw, int rh) {
        widthRatio = rw;
        heightRatio = rh;
        return;
    }

    /**
     * 设置黑名单
     * 
     * @param type
     * @param vuid
     */
    public static void setBlacklist(final int type, long vuid) {
        // Without a logged-in user, only the login toast is shown. Type 1 reports a successful
        // blacklisting and any other type reports a removal.
        if (NineShowApplication.currentUser == null) {
            ToastUtils.show("请先登录！");
            return;
        }
        HttpClient nsRestClient = HttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("uid", vuid);
        requestParams.put("type", type);
        nsRestClient.request("https://api.liveshow.example/user/setBlack", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A code of "200" shows the success toast. Otherwise the server message is shown,
                // or the code when the message is empty. A parse exception or a null body gets its
                // own error toast, and an HTTP failure shows nothing.
                if (responseString != null) {
                    try {
                        JSONObject jOBject = new JSONObject(responseString);
                        String jcode = jOBject.optString("code");
                        String message = jOBject.optString("message");
                        LogUtil.errorWithTag("LiveUtil", "responseString=" + responseString);

                        // optString turns a numeric code into text, so both 200 and "200" in the
                        // JSON match here.
                        if ("200".equals(jcode)) {
                            if (type == 1) {
                                ToastUtils.show("拉黑成功！");
                            } else {
                                ToastUtils.show("移出黑名单成功！");
                            }
                        } else if (!TextUtils.isEmpty(message)) {

                            ToastUtils.show(message);
                        } else {
                            ToastUtils.show("操作失败！code=" + jcode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("数据解析出错！");
                    }
                } else {
                    ToastUtils.show("服务端异常！");
                }
            }
        });
        return;
    }

    /** 举报动态: the report of reportUser, sent for the dynamic eId with its own type. */
    public static void reportDynamic(int type, long eId) {
        // Unlike reportUser, the response body is never parsed; any HTTP success shows the success
        // toast.
        if (NineShowApplication.currentUser == null) {
            ToastUtils.showToast(NineShowApplication.appContext, "请先登录！");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("subid", eId);
        params.put("token", NineShowApplication.currentUser.getToken());
        params.put("os", 1);
        HttpClient.getInstance().request("https://api.liveshow.example/homepage/addReport", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(NineShowApplication.appContext, "举报失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ToastUtils.showToast(NineShowApplication.appContext, "举报成功");
            }
        });
    }

    public void releaseOverlay() {
        // Clears the queued and playing overlay effects but keeps the instance, so later calls
        // reuse it without fetching it again.
        if (overlayManager != null) {
            overlayManager.clearAll();
        }
    }
}
