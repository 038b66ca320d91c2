package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ConnectVoiceHelper;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.ProgressHelper;
import com.ixvavel.sixninexiu.common.util.RechargeDialogController;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.VoiceInputHelper;
import com.ixvavel.sixninexiu.view.LoadingDialog;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alphaVideo.AlphaVideoListener;
import com.ixvavel.sixninexiu.view.alphaVideo.VideoGiftView;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.BaseBottomSheetDialog;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;
import com.ixvavel.sixninexiu.view.dialog.MBLiveBackgroundSettingDialog;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.dialog.WebTaskDialog;
import com.ixvavel.sixninexiu.view.liveroom.WebViewScrollImpl;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {

    private final PrefsStore prefs = new PrefsStore(NineShowApplication.appContext, "nslive");
    private static final String ALPHA_VIDEO_SHOWN_KEY = "alpha_video_shown";
    private static final int DELAY_MILLIS = 2000;
    private static final int MSG_CHECK_LOGIN = 16;
    private TextView titleText;
    private ImageView liveIcon;
    public ImageView rightIcon;
    public ImageView avatarImage;
    private ImageView actionIcon;
    private ViewStub stubView;
    private FrameLayout contentLayout;
    private View headView;
    private XCDanmuView danmuView;
    private LiveRoomChatAdapter chatAdapter;
    private int itemCount;
    private int lianMaiSeatIndex;
    private View backgroundView;
    private BannerView bannerView;
    private PageHelper anchorSeatManager;
    private RecyclerView recyclerView;
    private ArrayList<UserBase> pendingUsers;
    private boolean isAudienceShowing = false;
    private boolean isUserListLoaded = false;
    private boolean isSystemMessageAdded = false;
    private boolean hasPendingUsers = false;
    public boolean isLoading = false;
    public boolean isPaused = false;
    private XCDanmuView bottomDanmuView;
    private boolean isInputVisible = false;
    private LoginHelper chatBarManager;
    private ProgressHelper progressHelper;
    public MBLiveRoomFragment bottomBar;
    public View bottomView;
    private View bottomView2;
    private TextView msgCountView;
    private ViewStub audienceStub;
    private boolean isHidden2;
    private MicConnectManager micConnectManager;
    private WebViewScrollImpl webScroll;
    private LoadingDialog listener;
    private AlertDialog dialog3;
    private SeekBar seekBar;
    private TextView countText2;
    private MBLiveMoreDialog moreDialog;
    private PkRankManager eventManager;
    public EffectSettingManager dataCallback;
    private PlayerHelper pkManager;
    protected ActionCallbacks micManager;
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private UserBase currentUser;
    private String roomId;
    private int hostFlag;
    private int requestStatus;
    private int roomType;
    private FloatPanelController floatPanel;
    private View chatContainer;
    private ChargeGuideHelper chargeGuideHelper;
    private boolean dataLoaded;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    private ViewStub guideStub;
    private LoadingHelper loadingHelper;
    private FrameLayout danmuContainer;
    private RedPacketPanel redPacketPanel;
    private TreasureChestPopup danmuManager;


    public View rootView;
    private boolean isFirstLoad;
    public boolean flagB;

    private PopupWindow popupWindow;
    private View promotionView;

    private VideoGiftView giftArView;



    private void requestActivityShare() {
        String urlFinal = "https://api.liveapp.example/activity/activity_pk_s4/share";
        HttpClient.getInstance().get(urlFinal, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }


    private void resetLianMaiRequest() {
        ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
        if (this.avatarImage != null) {
            this.avatarImage.setVisibility(View.GONE);
        }
    }

    private void playAlphaVideoGift() {
        if (roomInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (AppSwitchHelper.TeenagerModeChecker.isOpen()) {
            return;
        }

        if (prefs.getBoolean(ALPHA_VIDEO_SHOWN_KEY, false)) {
            return;
        }

        String localVideoPath = AlphaVideoHelper.getLocalVideoPath(getContext());
        String fileName = AlphaVideoHelper.getFileName();

        if (TextUtils.isEmpty(localVideoPath) || TextUtils.isEmpty(fileName)) {
            return;
        }

        // 启动播放器
        giftArView.setVisibility(View.VISIBLE);
        AppLog.debugWithTag("MBLiveAlphaVideoHelper >> ", "--------   start alpha video player  --------");

        RechargeDialogController rechargeController = new RechargeDialogController();
        giftArView.attach(new AlphaVideoListener() {
            @Override
            public void onPrepared() {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!dataLoaded) {
                            ViewUtils2.showView(giftArView);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        ViewUtils2.hideView(giftArView);
                    }
                });
            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onPlayFinished() {
                //标记已经播放
                prefs.putBoolean(ALPHA_VIDEO_SHOWN_KEY, true);
                dataLoaded = true;
                giftArView.setVisibility(View.GONE);
            }

            @Override
            public void onActionClick() {
                new DialogCallback(LiveRoomFragment2.this.getActivity(), "oneAr", roomInfo.getRid()).show();
            }

            @Override
            public void onClose() {
                // 关闭 弹AR 窗口
                rechargeController.confirmBuyAr(getContext(), LiveRoomFragment2.this.roomInfo.getRid(), new RechargeDialogController.PayCallback() {
                    @Override
                    public void onResult(Object callback) {
                    }

                    @Override
                    public void onCancel() {
                        giftArView.setVisibility(View.GONE);
                        dataLoaded = true;
                    }
                });
            }

        });

        giftArView.playFile(AlphaVideoHelper.getVideoCacheDir(getContext()) + File.separator, fileName);
    }

    private void showAnchorInfo() {
        if (roomInfo == null || NineShowApplication.currentUser == null) {
            CommonUtils.toLogin(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.showPermissionTip(getActivity(), 12);
            return;
        }
        if (roomId.equals("666") || roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(anchorInfo, null, roomInfo, 1, 6, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
        } else {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(anchorInfo, null, roomInfo, 1, 4, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
        }
    }

    private void showAudiencePanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        isAudienceShowing = true;
        if (floatPanel == null) {
            floatPanel = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            floatPanel.setFullScreen(isHidden2);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        bundle.putSerializable("roomUserRobot", pendingUsers);
        floatPanel.show(3, bundle);
    }

    private void showDanmuViews() {
        showIfHidden(danmuView);
        showIfHidden(danmuContainer);
    }

    private void showRoomInfoPanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        isAudienceShowing = true;
        if (floatPanel == null) {
            floatPanel = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            floatPanel.setFullScreen(isHidden2);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        floatPanel.show(4, bundle);
    }

    private void showBottomLayout() {
        if (bottomView2 != null && bottomView2.getVisibility() == View.GONE) {
            bottomView2.setVisibility(View.VISIBLE);
            setBottomVisible(false);
        }
    }

    private void onMoreButtonClick() {
        if (NineShowApplication.currentUser != null && PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            if (!AppPrefs.getInstance().isGameClickStatus()) {
                updateMoreButton(false);
            }
            pausePlayer();
            if (roomType == 18 || roomType == 19) {
                UmengStatistics.onEvent("51003");
            } else {
                UmengStatistics.onEvent("90020");
            }
            return;
        }
        CommonUtils.showPermissionTip(getActivity(), 12);
    }

    private void showMoreDialog() {
        if (getActivity() == null) {
            return;
        }
        if (bottomBar == null) {
            return;
        }

        // 检查权限
        if (!PermissionHelper.getInstance().checkPermissions(getActivity())) {
            CommonUtils.showPermissionTip(getActivity(), 12);
            return;
        }

        try {
            // 重复点击问题解决
            if (moreDialog != null && moreDialog.isShowing()) {
                return;
            }

            if (!AppPrefs.getInstance().isGameClickStatus()) {
                updateMoreButton(false);
            }

            if (roomType == 18 || roomType == 19) {
                UmengStatistics.onEvent("51003");
            } else {
                UmengStatistics.onEvent("90020");
            }

            moreDialog = MBLiveMoreDialog.create(getActivity(), roomInfo, bottomBar);

            moreDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int clickType) {
                    if (clickType == 16) {
                        shareRoom();

                    } else if (clickType == 4) {
                        PermissionHelper.getInstance().requestPermissions(LiveRoomFragment2.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void allGranted() {
                                        if (progressHelper == null) {
                                            progressHelper = new ProgressHelper(getActivity());
                                            progressHelper.show();
                                        } else {
                                            progressHelper.show();
                                        }
                                    }
                                }
                        );
                    } else if (clickType == 5) {
                        if (micManager != null) {
                            micManager.openPanel();
                        }

                    } else if (clickType == 6) {
                        if (micManager != null) {
                            micManager.closePanel();
                        }

                    } else if (clickType == 7) {
                        CurrencyDialog.create(getActivity()).setTitleText("将清空全场心动值，是否清空？")
                                .setOnClickCallback(new BaseDialog.OnClickCallback() {
                                    @Override
                                    public void onClickType(int clickType) {
                                        if (clickType == 2) {
                                            ConnectVoiceHelper.clearRoomHistory(roomId);
                                        }
                                    }
                                });

                    } else if (clickType == 8) {
                        updateMoreButton(AppPrefs.getInstance().isGameClickStatus());

                    } else if (clickType == 18) {
                        MBLiveBackgroundSettingDialog.create(getContext(), roomInfo, bottomBar);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRealloveGuide() {
        if (!AppPrefs.getInstance().isFirstRealloveGuide()) {
            return;
        }
        AppPrefs.getInstance().setFirstRealloveGuide(false);
        Context context = getContext();
        View realloveGuideView = LayoutInflater.from(context).inflate(R.layout.popupwindow_reallove_guide, null);
        listener = new LoadingDialog(realloveGuideView);

        View view = chatContainer.findViewById(R.id.fl_right_button);

        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(specWidth, specHeight);
        int buttonWidth = view.getMeasuredWidth();

        realloveGuideView.measure(specWidth, specHeight);
        int popupWidth = realloveGuideView.getMeasuredWidth();

        // 计算 popupwindow 相对按钮居中显示的偏移
        int xOffset = (buttonWidth - popupWidth) / 2;

        listener.showAt(view, xOffset, 0);
        listener.setCancelable(false);

        messageHandler.sendEmptyMessageDelayed(11, 5000);
    }

    private void showSeekBarDialog() {
        if (dialog3 == null) {
            dialog3 = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();

            dialog3.show();
            dialog3.setCancelable(false);
            dialog3.setCanceledOnTouchOutside(true);
            Window window = dialog3.getWindow();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_seekbar, null);

            WindowManager.LayoutParams layoutParams = dialog3.getWindow().getAttributes();
            int width = NineShowApplication.getScreenShortSide(getActivity());
            layoutParams.width = width;

            dialog3.getWindow().setAttributes(layoutParams);
            window.setContentView(view);
            window.setWindowAnimations(R.style.bottomAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            countText2 = view.findViewById(R.id.dg_seekbar_currrent);
            seekBar = view.findViewById(R.id.dg_seekbar_seekbar);

            countText2.setText(seekBar.getProgress() + "");

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (micConnectManager != null) {
                        micConnectManager.setVolume(progress);
                    }
                    countText2.setText(progress + "");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } else {
            if (!dialog3.isShowing()) {
                dialog3.show();
            }
        }
    }
    private void shareRoom() {
        if (roomInfo == null) {
            return;
        }

        if (roomInfo.getShare() == null) {
            return;
        }

        if (TextUtils.isEmpty(roomInfo.getShare().getUrl())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        showShareDialog(getActivity());
        if (isFirstLoad) {
            fetchShareData();
        }
        if (roomType == 18 || roomType == 19) {
            UmengStatistics.onEvent("51002");
        } else {
            UmengStatistics.onEvent("90018");
        }
    }

    private void showFloatPanel() {
        if (floatPanel == null) {
            floatPanel = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            floatPanel.setFullScreen(isHidden2);
        }
        floatPanel.show(5, null);
    }

    private void showWebTaskDialog() {
        if (getActivity() == null) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            CommonUtils.toLogin(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.showPermissionTip(getActivity(), 12);
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        WebTaskDialog.create(getActivity(), roomInfo, roomId).setOnClickCallback(new BaseBottomSheetDialog.OnClickCallback() {
            @Override
            public void onClickType(int clickType) {
                if (clickType == 1) {
                    showShareDialog(getActivity());

                } else if (clickType == 3) {
                    if (messageHandler == null) {
                        return;
                    }
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (backgroundView != null) {
                                backgroundView.performClick();
                            }
                        }
                    }, 500);

                } else if (clickType == 4) {
                    if (messageHandler == null) {
                        return;
                    }
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (actionIcon != null) {
                                actionIcon.performClick();
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    private void scrollChatToBottom() {
        if (recyclerView != null && chatAdapter != null) {
            if (chatAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    private void onMicAction() {
        if (hostFlag == 0) {
            if (TextUtils.isEmpty(roomId) || requestStatus == -1) {
                return;
            }
            applyForMic(roomId, requestStatus);

        } else if (hostFlag == 1) {
            if (micConnectManager == null || TextUtils.isEmpty(roomId)) {
                return;
            }
            micConnectManager.requestMicUp(roomId);

        } else if (hostFlag == 2) {
            new VoiceInputHelper(getActivity(), this);
            UmengStatistics.onEvent("92900");
        }
    }

    private void updateUnreadCount() {
        if (msgCountView == null) {
            return;
        }
        int count = UnreadMsgCountManager.Companion.getLazyInstance().getChatAndInteractionCount();
        if (count > 0 && count <= 99) {
            msgCountView.setText(String.valueOf(count));
            msgCountView.setVisibility(View.VISIBLE);
        } else if (count > 99) {
            msgCountView.setText("99+");
            msgCountView.setVisibility(View.VISIBLE);
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

}
