/*
 * Hosts the mobile live-room screen: it sizes the chat list from screen, video and room-type
 * measurements, loads anchor data and shows the guard list in a floating panel, and builds a share
 * image with a QR code on a background thread. It also opens the share dialog, routes incoming
 * chat messages to the gift panel and the private chat panel, and posts mic applications. The room
 * id is read from the arguments in onCreate, and the QR and share paths use that field. So
 * onCreate must have run before either path is used. lastCount holds the first measured chat
 * height for reuse, and the bitmap fields hold decoded images across calls.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity;
import com.ixvavel.sixninexiu.adapter.ShareAdapter2;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ApiConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.ImageUploader;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.PanelHost;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.QrCodeUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.ThreadPool;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own chat host, PK result listener, PK end view and activity click listener.
 * Most of the interface callbacks near the end are empty or return fixed values.
 */
public class MBLiveRoomFragment extends BaseLiveRoomFragment implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {

    private static final String HTTPS_PREFIX = "https://";
    private static final String TAG = MBLiveRoomFragment.class.getSimpleName();

    /**
     * onFullMobile reads this flag to decide whether a full-screen event should toggle the layout
     * through the gift button.
     */
    public boolean isFullScreen = false;
    /**
     * Half-mode chat height in pixels. It is recomputed only while below 1, so the first positive
     * measurement is reused on later calls. A zero or negative result is measured again next time.
     */
    int lastCount;
    public boolean flagB;


    protected BannerAdapter overlay;
    

    private GiftPanel chatController;
    


    private MBLiveSofaManager sofaManager;

    private LiveTaskCollerView taskView;

    private ViewStub contentStub;
    private ViewStub extraStub;
    private ViewStub optionalStub;
    private ImageView giftButton;
    private ImageView iconView;
    private MBLiveMoreDialog moreDialog;
    public ChatHost roomController;
    private GiftEffectManager effectManager;
    private View contentView;
    private View headerView;
    private XCDanmuView topDanmuView;
    private XCDanmuView bottomDanmuView;
    private PopupWindow popupWindow;
    private View footerView;
    private View maskView;
    private int offsetY;
    private int extraHeight;
    private boolean hasStarted;
    public RoomInfo roomInfo;

    public void updateChatListHeight(boolean isFullScreenChat, boolean is6Videos) {
        if (getActivity() == null){
            return;
        }
        int screenShortSide = 0;
        screenShortSide = NineShowApplication.getScreenShortSide(getActivity());
        // The video height is 3/4 of the short side, or 9/16 for room type 5. With a 1080 px short
        // side that gives 810, or 607 for type 5 (9720 / 16 = 607.5, truncated by int division).
        int videoHeight = screenShortSide * 3 / 4;
        if (roomType == 5){
            videoHeight = (screenShortSide * 9 / 16);
        }
        // The dimension is in pixels. Room type 6 (when unmeasured) and six-video mode subtract it
        // divided by 1.8.
        float bannerHeight = NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_chat_height);
        int screenHeight = NineShowApplication.getScreenLongSide(getActivity());
        final RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        MBLiveRoomActivity activity = (MBLiveRoomActivity) getActivity();
        // A value above 1 means the activity has already positioned the video, so the on-screen
        // gap can be measured directly.
        int videoPosY = activity.getVideoViewYPos();

        // Full-screen chat takes one third of the long side, for example 2340 / 3 = 780. It skips
        // lastCount and every room-type rule.
        if (isFullScreenChat){
            clp.height = screenHeight / 3;
        } else if (activity != null){
            if (lastCount < 1){
                float marginTop = NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_chat_margin_top);
                // The height is the gap between the video's bottom and the top of the bottom
                // container. Example: container at y 1900, video 810 px high at y 200, giving 1900
                // - 810 - 200 = 890. The dpToPx(…, 0) term subtracts nothing.
                if (videoPosY > 1) {
                    int[] location = new int[2];
                    bottomContainer.getLocationOnScreen(location);
                    if (roomType != 18 && roomType != 19){
                        lastCount = location[1] - videoHeight - videoPosY - CommonUtils.dpToPx(getActivity(), 0);
                        Log.e("RRRRRR", "switchChatListHeight halfModeChatLvHeight" + lastCount);
                    }else {
                        // Voice rooms 18 and 19 get 120 px more, minus 5 dp.
                        lastCount = location[1] - videoHeight - videoPosY + 120 - CommonUtils.dpToPx(getActivity(), 5);
                    }


                } else {
                    // This is only an estimate of the space above the chat, used to derive
                    // lastCount. For non-full-screen chat, clp.height is overwritten further down.
                    clp.height = (int) (videoHeight +
                            NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_video_margin_top) +
                            marginTop +
                            bottomContainer.getHeight());
                    lastCount = (ScreenUtil3.getScreenHeight(getActivity()) - clp.height + 0) - CommonUtils.dpToPx(getActivity(), 0);
                }

            }

            // If the video is not measured, room type 6 falls back to lastCount minus bannerHeight
            // / 1.8. Example: 890 - 180 / 1.8 = 790. Otherwise it uses the screen height left
            // below the video and above the bottom container.
            if (roomType == 6){
                if (videoPosY == 0 || videoHeight == 0){
                    clp.height = (int) (lastCount - bannerHeight /1.8f);
                }else {
                    clp.height = screenHeight - videoPosY - videoHeight - bottomContainer.getHeight() - CommonUtils.dpToPx(getActivity(), 0);
                }
            }else if (roomType == 18 || roomType == 19){
                // Voice rooms anchor the list below the voice root and hide it and the banner. The
                // posted runnable runs after the mic area's pending layout, when chatHeightIcon
                // has a height to copy; it then shows both views again.
                clp.addRule(RelativeLayout.BELOW, R.id.rl_voice_root);
                recyclerView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                micAreaView.post(new Runnable() {
                    @Override
                    public void run() {
                        clp.height = chatHeightIcon.getHeight();
                        recyclerView.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                clp.height = lastCount  - CommonUtils.dpToPx(getActivity(), 0);
            }

            // Six-video mode overrides the room-type result, but never the full-screen height.
            if (is6Videos){
                clp.height = (int) (lastCount - bannerHeight /1.8f);
            }
        }
        recyclerView.setLayoutParams(clp);
    }
    private String roomId;

    /**
     * roomId is read once here. generateQrCode and showShareDialog depend on it being set before
     * they run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the room of the arguments, as LiveRoomFragment2 read it
        roomId = getRoomId();
    }


    /**
     * An empty rid returns without a request. URL encoding is turned off on the instance returned
     * by getInstance before the GET is made.
     */
    public void requestAnchorInfo(String rid, final boolean flag) {
        if (TextUtils.isEmpty(rid)){
            return;
        }
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.get("https://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicAnchorInfo response) {
                // anchorInfo is replaced only on code 200 with non-null data. flag chooses whether
                // the guard list opens right away.
                if (response != null && response.getCode() == 200 && response.getData() != null){
                    anchorInfo = response.getData();
                    if (flag){
                        showGuardList((ArrayList<GuardEntity>) anchorInfo.getGuardList());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Malformed JSON is logged and yields null, which the null check in onSuccess then
            // skips.
            @Override
            protected DynamicAnchorInfo parseResponse(String rawJsonData, boolean isFailure) {
                GsonBuilder builder = new GsonBuilder();
                DynamicAnchorInfo roomInfoBean = null;
                Gson gson = builder.create();
                try {
                    roomInfoBean = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return roomInfoBean;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicAnchorInfo errorResponse) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Returns early when detached. The controller is created once and reused, so the isHidden2
     * full-screen state is applied only at creation. The list goes to panel type 2 under the
     * "guardList" key.
     */
    public void showGuardList(ArrayList<GuardEntity> list){
        if (getActivity() == null){
            return;
        }
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        Bundle b = new Bundle();
        b.putSerializable("guardList",list);
        audienceManager.show(2, b);
    }

    private MBInputDialogHelper inputDialogHelper;

    private ImageView avatarView;

    private TextView titleText;

    Bitmap bitmap1,bitmap2,bitmap3,screenshotBitmap;

    /**
     * Runs on the thread pool and returns at once; the combined image appears in screenshotBitmap
     * only after the task finishes. Each of the three layers is built only while its field is
     * null. Later calls therefore reuse the first call's scaling and QR content.
     */
    public void generateQrCode(final Bitmap bp){
       ThreadPool.getInstance().execute(new Runnable() {
           @Override
           public void run() {
            if (bitmap2 == null){
                bitmap2 = BitmapFactory.decodeResource(NineShowApplication.appContext.getResources(), R.drawable.app_qrcode_bg);
                // The background is scaled so its width matches the screenshot. Example: a 1080 px
                // screenshot and a 540 px background give a scale of 2.0.
                float scale = (float) bp.getWidth() / bitmap2.getWidth();
                bitmap2 = ImageUploader.scale(bitmap2,scale);
            }
             if (bitmap3 == null){
                 bitmap3 = BitmapFactory.decodeResource(NineShowApplication.appContext.getResources(), R.drawable.app_qrcode_bgicon);
                 // The icon is scaled only the first time it is loaded.
                 bitmap3 = ImageUploader.scale(bitmap3,1.2f);
             }
            if (bitmap1 == null){
                File qrcordDir =  new File(NineShowFilePathManager.Companion.getInstance().getPath("qrcord/"));
                if (!qrcordDir.exists()){
                    qrcordDir.mkdir();
                }
                // The QR image is saved under a millisecond timestamp name, so each file created
                // gets a separate name.
                String qrcordPics = NineShowFilePathManager.Companion.getInstance().getPath("qrcord/") + "qrcord_" + System.currentTimeMillis() + ".png";
                // The QR is a 60 dp square that encodes the room page address built from roomId.
                bitmap1 = QrCodeUtils.createQrCode("https://h5.liveshow.example/" + roomId,
                        CommonUtils.dpToPx(NineShowApplication.appContext,60.000004f),
                        CommonUtils.dpToPx(NineShowApplication.appContext,60.000004f),null,qrcordPics);
            }
            // The screenshot, background, icon and QR are merged in that argument order.
            screenshotBitmap = ImageUploader.combine(bp,bitmap2,bitmap3,bitmap1);
           }
       });

    }

    /**
     * The platform list feeds both the grid adapter and the click lookup. Its order must therefore
     * match between display and handling.
     */
    private void showShareDialog(Activity context) {
        List<String> mPlatformNames = new ArrayList<>();
        mPlatformNames.add("wx_frend");
        mPlatformNames.add("wx_circle");
        mPlatformNames.add("wb");
        mPlatformNames.add("qq_frend");
        mPlatformNames.add("qq_zone");
        mPlatformNames.add("ns_friend");
        final ShareAlerDialog shareAlerDialog = new ShareAlerDialog(context, R.style.share_dialog);
        // The dialog is shown first, and its window is then sized to the short screen side by 260
        // dp and pinned to the bottom with its content and animation.
        shareAlerDialog.show();
        Window window = shareAlerDialog.getWindow();
        shareAlerDialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(context), CommonUtils.dpToPx(context, 260));
        shareAlerDialog.setCanceledOnTouchOutside(true);
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_video_share, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(viewContent);
        window.setWindowAnimations(R.style.bottomAnimation);
        GridView share_gv = (GridView) viewContent.findViewById(R.id.gv_share);
        share_gv.setAdapter(new ShareAdapter2(context, mPlatformNames));
        share_gv.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that come too quickly after a previous one are dropped before the dialog is
            // dismissed.
            if (CommonUtils.isShortInterval()){
                return;
            }
            shareAlerDialog.dismiss();
            String item = mPlatformNames.get(position);
            if ("wx_frend".equals(item)) {
                ShareUtils.shareRoom(context, SHARE_MEDIA.WEIXIN, roomInfo);
            } else if ("wx_circle".equals(item)) {
                ShareUtils.shareRoom(context, SHARE_MEDIA.WEIXIN_CIRCLE, roomInfo);
            } else if ("qq_frend".equals(item)) {
                ShareUtils.shareRoom(context, SHARE_MEDIA.QQ, roomInfo);
            } else if ("qq_zone".equals(item)) {
                ShareUtils.shareRoom(context, SHARE_MEDIA.QZONE, roomInfo);
            } else if ("wb".equals(item)) {
                ShareUtils.shareRoom(context, SHARE_MEDIA.SINA, roomInfo);
            } else if ("ns_friend".equals(item)) {
                // The friend picker gets the source tag "mblive", the RoomInfo bean and the room
                // id. It is skipped when the fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                UmengStatistics.onEvent("999050");
                Intent intent = new Intent(getActivity(), SelectFriendActivity.class);
                intent.putExtra("from", "mblive");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_bean", roomInfo);
                bundle.putString("room_id", roomId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    private UserBase currentUser;

    @Override
    public UserBase getCurrentUser() {
        return null;
    }


    private PrivateChatPanel giftEffectManager;

    /**
     * Messages are ignored while no user is logged in. Messages with a valid destination uid also
     * reach the gift panel.
     */
    private void dispatchChatMessage(ChatMessage chat, boolean isRefresh) {
        if (NineShowApplication.currentUser == null){
            return;
        }
        LogUtil.error("chat  = " + chat.toString());
        if (CheckUtils.isValid(chat.getDstuid())) {
            if(chatController != null){
                chatController.onMessage(chat);
            }
        }
        if(giftEffectManager != null){
            // The refresh runs before the new message is added to the private chat panel.
            String userId = giftEffectManager.getConversationKey(chat);
            // refresh the open conversation when the message belongs to it
            if (!TextUtils.isEmpty(userId) && isRefresh && userId.equals(giftEffectManager.getCurrentKey())) {
                giftEffectManager.refreshCurrent();
            }
            giftEffectManager.addMessage(chat);
        }
    }

    /**
     * Acts only in room type 6. A SCREEN event while full screen, or a FULLSCREEN event while not,
     * replays a gift-button click to switch modes. Every other combination is ignored.
     */
    public void onFullMobile(PKEnumUtils.PhoneVideoType event) {

        if (event == PKEnumUtils.PhoneVideoType.SCREEN && roomType == 6 && isFullScreen){

            onClick(giftButton);

        }else if (event == PKEnumUtils.PhoneVideoType.FULLSCREEN && roomType == 6 && (!isFullScreen)){

            onClick(giftButton);

        }

    }

    @Override
    public void onActivityInformation(ActivityInformation activityInformation) {
            showActivityDialog(activityInformation);
    }

    public void applyForMic(String roomId, int micNum){
        // Repeated taps within the guard tracked under id 100 are dropped before any request is
        // built.
        if (FastClickGuard.checkFastDoubleClickById(100)) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid",roomId);
        params.put("micNum",micNum);
        HttpClient client = HttpClient.getInstance();
        client.post(ApiConfig.getInstance().getApplyMicUrl(),params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo info = null;
                try {
                    info = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e){
                    LogUtil.error(e.toString());
                }
                return info;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                LogUtil.infoWithTag(TAG, "rawJsonResponse =====" + rawJsonResponse);
                if (response != null) {
                    // On code 200 the mic state is marked as applied and a statistics event is
                    // sent, both only when bannerPresenter exists. Other codes show the server's
                    // message.
                    if (response.getCode() == 200) {
                        ToastUtils.show(getContext(), "已申请，请耐心等待接通");
                        if (bannerPresenter != null) {
                            bannerPresenter.updateMicState(1, true);
                            UmengStatistics.onEvent("67772");
                        }

                    } else {
                        ToastUtils.show(getContext(), response.getMessage());
                    }

                     //申请上麦
                }
                // The presenter popup is dismissed after any success callback, even with a null
                // body, but only when it is showing.
                PopupWindow window = bannerPresenter;
                if (window != null && window.isShowing()){
                    bannerPresenter.dismiss();
                }
            }

            // Network failures leave the popup open and show nothing.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }
        });
    }


    private boolean isReady;


    /**
     * The elapsed time reaches the overlay only when CheckUtils.isValid accepts it.
     */
    private void notifyElapsedTime(long time){
        if (CheckUtils.isValid(overlay)){
            overlay.updateTime(time);
        }
    }

    private void initExtraViews() {

    }

    private void resetExtraViews() {

    }

    public ImageView logoImage;

    /**
     * Always answers true, so a caller that checks it before opening a panel goes ahead.
     */
    @Override
    public boolean canShowPanel() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Always reports that no panel is visible and that there are zero panels.
     */
    @Override
    public boolean isPanelVisible() {
        return false;
    }

    @Override
    public void refreshPanels() {

    }

    @Override
    public int getPanelCount() {
        return 0;
    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onPanelOpened() {

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onPanelReset() {

    }

    @Override
    public boolean isFloatingEnabled() {
        return false;
    }

    @Override
    public void onTabSelected(int tab) {

    }

    @Override
    public void onUserUpdated(UserBase user) {

    }

    @Override
    public void onDestroyPanel() {
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    @Override
    public void onRelease() {

    }

    /**
     * These accessors return null, so callers of the host interfaces get no host, fragment, gift
     * manager or pager from this fragment.
     */
    @Override
    public PanelHost getPanelHost() {
        return null;
    }

    @Override
    public LiveHostFragment getHostFragment() {
        return null;
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onRefreshState(boolean state) {

    }

    @Override
    public LiveGiftManager getChatHelper() {
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    public void onStateReset() {

    }


    private boolean dataLoaded;

}
