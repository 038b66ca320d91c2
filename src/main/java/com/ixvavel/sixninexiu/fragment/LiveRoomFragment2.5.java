package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftViewManager;
import com.ixvavel.sixninexiu.common.util.ImageLoadUtils;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.NickNameEditor;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.util.ShareHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.core.LiveController;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import helper.ui.keyboard.KeyboardUtil;
import java.util.ArrayList;

/**
 * Live-room screen fragment. Acts as the click listener for the room controls and as the chat
 * host, PK result listener and PK end view. Most handlers that open a panel or send an action
 * first check that a user is logged in and that PermissionManager approves, and they route to the
 * login or permission flow otherwise.
 */
public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {

    private static final String HTTPS_PREFIX = "https://";

    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private String roomId;
    private int roomType;

    public boolean isFullScreen = false;
    public boolean isLoading = false;
    private LiveRoomChatAdapter chatAdapter;
    private PlayerHelper pkManager;
    private LoginHelper chatBarManager;
    public MBLiveRoomFragment bottomBar;
    private BannerView bannerView;
    private int immortalWaterState;
    private ShareHelper chatManager;
    private boolean isAttached;
    public boolean inputLayoutShowing;
    private boolean isInputVisible = false;
    private FloatPanelController audienceManager;
    private ViewStub cardStub;
    private ViewStub audienceStub;
    private int hostFlag;
    private MBInputDialogHelper inputDialogHelper;
    private boolean isReady;
    private RecyclerView recyclerView;
    public View rootView;
    private GiftEffectManager followHelper;
    private GiftViewManager bannerHelper;
    private LiveGiftManager chatHelper;
    private ChatSender attentionManager;
    private WealthGradeAnimator wealthGradeAnimator;
    private AlertDialog alertDialog;
    private int lianMaiSeatIndex;
    private PageHelper anchorSeatManager;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private ChargeGuideHelper dialogHelper;
    private boolean isAudience = false;
    private boolean isChatClicked;
    private RunwayMessageFormatter floatWindowHelper;
    private boolean isAudienceShowing = false;
    private boolean isChatPanelShowing = false;
    private ArrayList<UserBase> pendingUsers;
    private boolean dataLoaded;
    private XCDanmuView danmuView;
    private SVGAImageView effectView;
    private UserBase currentUser;
    private XCDanmuView bottomDanmuView;
    public boolean isRoomActive;
    private ImageView previewImage;
    private ImageView giftButton;
    public ImageView lianMaiTipView;
    private View followView;
    private boolean isHidden2;
    private MicConnectManager lianMaiSeats;
    private NickNameEditor connectController;
    public ImageView infoIcon;
    private RedPacketPanel coinHelper;
    private LiveAuditoriumView auditoriumView;
    public LiveController liveController;

    private PopupWindow followTipPopup;

    Bitmap screenshotBitmap;
    private String screenshotFileName;

    @Override
    public void finish() {
        if (this.getActivity() != null)
            this.getActivity().finish();
        // These are static flags shared across the process. They are cleared whether or not an
        // activity was attached, so other screens stop treating the user as inside a live room.
        LoginChecker.loggedIn = false;
        PushContants.ISINLIVEROOM = false;
        hideSofaSeat();

        isWatchingPage();
        resetRoomState();

        if (danmuView != null) {
            danmuView.release();
        }

        if (bottomDanmuView != null) {
            bottomDanmuView.release();
        }

        if (bannerHelper != null) {
            bannerHelper.release();

        }
        if (chatHelper != null) {
            chatHelper.release();
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (chatBarManager != null) {
            chatBarManager.release();
        }
        // Passing null removes every pending message and callback. That includes the delayed
        // follow-tip message (what 51) queued by startFollowTipTimer, so it cannot fire after the
        // room is closed.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (followHelper != null) {
            followHelper.release();
        }
        // Both broadcasts go out last, after local resources are released, and they use the same
        // code 1048581.
        BroadcastManager.getInstance().sendBroadcast("action_closeing_liveroom", 1048581, null);
        BroadcastManager.getInstance().sendBroadcast("action_refersh_badge", 1048581, null);
    }

    public void switchPlayState() {
        if (bottomBar != null) {
            bottomBar.switchPlayState();
        }
    }

    /**
     * Builds and shows the follow-anchor popup only the first time. Once followTipPopup is set,
     * later calls do nothing, so the tip appears at most once for each fragment instance.
     */
    public void showFollowTipPopup() {
        // Returns early with no activity, because inflation and showing the popup both need one.
        if (followTipPopup == null) {
            if (getActivity() == null) {
                return;
            }
            // Hides the soft keyboard before the popup appears at the bottom, so the popup is not
            // drawn under the IME.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                KeyboardUtil.hideSoftInput(getActivity().getCurrentFocus());
            }

            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_follow_tips, null, false);


            CircleImageFrameView avatar = popView.findViewById(R.id.iv_anchor_avatar);
            android.widget.TextView tvName = popView.findViewById(R.id.tv_anchor_name);
            android.widget.TextView tvSlogn = popView.findViewById(R.id.tv_anchor_slogn);

            popView.findViewById(R.id.iv_follow_anchor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow action needs both the room and a logged-in user. The popup is
                    // dismissed in either case, so a tap without a user simply closes it.
                    if (roomInfo != null && NineShowApplication.currentUser != null) {
                        followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), true, null );
                        UmengStatistics.onEvent("8803");
                    }
                    followTipPopup.dismiss();
                }
            });

            // roomInfo is dereferenced here without a null check, so callers must only invoke this
            // method once roomInfo is set.
            ImageLoadUtils.loadAvatar(getActivity(), roomInfo.getHeadimage(), avatar);
            tvName.setText(roomInfo.getNickname());
            tvSlogn.setText("关注主播，不错过任何一次直播");

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The final true makes the
            // popup focusable.
            followTipPopup = new PopupWindow(popView, -1, -2, true);

            // On older platforms a PopupWindow only dismisses on an outside touch when it has a
            // background drawable set. The empty BitmapDrawable supplies one.
            followTipPopup.setBackgroundDrawable(new BitmapDrawable());
            followTipPopup.setOutsideTouchable(true);
            followTipPopup.setTouchable(true);

            // The popup was created just above, so this is always true at this point. The "8804"
            // event is logged once, together with the show.
            if (!followTipPopup.isShowing()) {
                followTipPopup.showAtLocation(getAnchorView(), Gravity.BOTTOM, 0, 0);
                UmengStatistics.onEvent("8804");
            }

        }
    }

    /**
     * Schedules the follow tip for rooms whose type is neither 8 nor 10, and only when a user is
     * logged in who does not yet follow the room. The delay is 120 000 ms (2 minutes) by default,
     * or 300 000 ms (5 minutes) when the wealth level is above 3.
     */
    public void startFollowTipTimer() {
        if (this.roomInfo == null) {
            return;
        }
        if (this.roomInfo.getRoomType() != 8 && this.roomInfo.getRoomType() != 10) {
            refreshLiveStatus();
            if (NineShowApplication.currentUser != null && !roomInfo.isfollow()) {
                int time = 120 * 1000;
                if (NineShowApplication.currentUser.getWealthlevel() > 3) {
                    time = 300 * 1000;
                }
                // messageHandler must already be non-null at this point. Nothing here removes an
                // earlier pending message 51, so calling this twice queues two of them.
                messageHandler.sendEmptyMessageDelayed(51, time);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 14 carries the screen-capture grant. Only a RESULT_OK with data starts a
        // capture; any other result leaves previewImage disabled from the screenshot click.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            ScreenCaptureHelper captureHelper = new ScreenCaptureHelper(getActivity(), data);
            captureHelper.capture(new ScreenCaptureHelper.OnCaptureListener() {
                @Override
                public void onCapture(Bitmap bitmap) {
                    // The screenshot button is re-enabled on both success and failure, so a failed
                    // capture does not lock it.
                    if (bitmap != null) {
                        ToastUtils.showToast(NineShowApplication.instance, "截屏成功");
                        // The previous bitmap field is cleared before the new bitmap is shown and
                        // encoded.
                        screenshotBitmap = null;
                        showScreenshotDialog(bitmap);
                        generateQrCode(bitmap);
                        previewImage.setEnabled(true);
                    } else {
                        ToastUtils.showToast(NineShowApplication.instance, "截屏失败");
                        previewImage.setEnabled(true);
                    }
                }
            }, screenshotFileName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A compere closes the request flow. Anyone else takes the selected seat, or seat 0
            // when no seat is selected.
            case R.id.fl_chat_lianmai_ing:
                if (RoomInfo.isCompere) {
                    closeLianMaiRequest();
                    if (ConnectVoiceInfo.myRequsetLianMaiNumber >= 0) {
                        lianMaiTipView.setVisibility(View.GONE);
                    }
                } else {
                    // getSelectedSeat appears to be 1-based here, since -1 means none and the seat
                    // index passed on is the value minus 1. For example, a selected value of 3
                    // takes seat 2.
                    if (lianMaiSeats != null && lianMaiSeats.getSelectedSeat() != -1) {
                        takeLianMaiSeat(lianMaiSeats.getSelectedSeat() - 1);
                    } else {
                        takeLianMaiSeat(0);
                    }
                }
                break;
            case R.id.fl_souds_anchor_info:
                // The panel controller is created lazily and shared with the private-chat case.
                // Its hidden state is copied from isHidden2 only when it is created.
                if (audienceManager == null) {
                    audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
                    audienceManager.setHidden(isHidden2);
                }

                audienceManager.show(6, null);
                break;
            case R.id.ll_liveroom_liveinfo:
            case R.id.iv_anchor_avatar:
            case R.id.iv_pk_punishment:
                // isShortInterval debounces rapid repeated taps. roomInfo is dereferenced without
                // a null check.
                if (CommonUtils.isShortInterval()) return;

                if (roomInfo.getBlackHouse() == 0) {
                    showUserListDialog();
                } else {
                    chatBarManager.openUserPanel();
                }
                // Room types 18 and 19 report to a separate set of statistics events. The same
                // split is used by the other handlers below.
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90015");
                else UmengStatistics.onEvent("51000");
                break;
            case R.id.iv_mb_liveroom_voice:
                if (CommonUtils.isShortInterval() || getActivity() == null)
                    return;

                if (NineShowApplication.currentUser != null && PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                    hostFlag = 2;
                    requestPermissions();
                } else {
                    CommonUtils.openLoginEntry(getActivity(), 12);
                }
                break;
            case R.id.view_touch:
                if (isHidden2) {
                    pauseBroadcast();
                }
                break;
            case R.id.tv_guard_gateway:
                if (CommonUtils.isShortInterval()) return;
                if (NineShowApplication.currentUser != null) {

                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    if (anchorInfo != null) {
                        showGuardList((ArrayList) anchorInfo.getGuardList());
                    } else {
                        requestAnchorInfo(roomId, true);
                    }
                    UmengStatistics.onEvent("90034");
                } else {
                    CommonUtils.openLoginEntry(getActivity(), 12);
                }

                break;
            case R.id.iv_mb_liveroom_privatechat:
                UmengStatistics.onEvent("999043");
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                    CommonUtils.openLoginEntry(getActivity(), 12);
                    return;
                }

                isAudienceShowing = true;
                if (audienceManager == null) {
                    audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
                    audienceManager.setHidden(isHidden2);
                }
                // The panel opens only once the TIM SDK is initialised. Otherwise only the user
                // session is set on this tap, and the panel is not shown.
                if (TUIKitImpl.isInitTimSDK) {
                    audienceManager.show(7, null);
                } else {
                    UserSession.setUserSession(String.valueOf(NineShowApplication.currentUser.getUid()));
                }
                break;
            case R.id.iv_mb_liveroom_screenmod:
                UmengStatistics.onEvent("999044");
                // Full screen is refused while teamBattleStatus is strictly between 1 and 10.
                if (pkManager != null && pkManager.teamBattleStatus > 1 && pkManager.teamBattleStatus < 10) {
                    ToastUtils.showText("团战模式中无法全屏");
                    return;
                }
                // The flag is toggled before the roomInfo and double-video checks. An early return
                // after this line leaves isFullScreen flipped without the layout changing.
                isFullScreen = !isFullScreen;
                if (roomInfo == null) return;
                if (bottomBar.isDoubleVideo() && !isHidden2) {
                    ToastUtils.showMessage(NineShowApplication.instance, "双视频模式中无法全屏!");
                    return;
                }

                int rType = roomInfo.getRoomType();

                Log.e("RRRRRR", "切换roomType" + rType);


                // Type 5 rooms switch fullscreen by rotating the activity orientation. All other
                // types call toggleFullScreen.
                if (rType == 5) {
                    updateFullscreenButton();
                } else {
                    toggleFullScreen(true);
                }

                if (attentionManager != null && roomInfo != null) {
                    attentionManager.refresh(roomInfo);
                }
                if (isFullScreen) {
                    if (rType == 5) {
                        if (getActivity() != null)
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    UmengStatistics.onEvent("97001");
                } else {
                    if (rType == 5) {
                        if (getActivity() != null)
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    UmengStatistics.onEvent("97002");
                }
                break;
            case R.id.iv_mb_liveroom_gift:
                submitMicApply();
                break;

            case R.id.tv_liveroom_anchor_name:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                showUserListDialog();
                break;
            case R.id.iv_mb_liveroom_screenshot:
                if (CommonUtils.isShortInterval()) return;
                previewImage.setEnabled(false);
                // The file name is stamped with the current time in milliseconds, so each capture
                // gets its own name. It is read back in onActivityResult.
                screenshotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
                startScreenshot();
                break;
            case R.id.iv_mb_liveroom_more_function:

                showMoreDialog();

                break;
            case R.id.iv_mb_liveroom_share:
                shareRoom();
                break;
            case R.id.ll_liveroom_coin:
                if (CommonUtils.isShortInterval()) return;
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                } else {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }

                showAnchorPanel();

                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90025");
                else UmengStatistics.onEvent("51008");
                break;
            case R.id.iv_lovefans:
            case R.id.ll_lovefans_hint:
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                } else {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                if (attentionManager != null)
                    attentionManager.hide();
                showRoomPanel();
                break;
            case R.id.iv_mb_liveroom_chat:
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                } else {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }

                isChatClicked = true;
                hideListViews();
                setInputVisible(true, false);
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90022");
                else UmengStatistics.onEvent("51005");
                break;
            case R.id.vv_float_click:
                if (inputDialogHelper != null) {
                    inputDialogHelper.dismiss();
                }
                // The list views and bottom bar are restored only when the input layout is not
                // showing.
                if (!inputLayoutShowing) {
                    showListViews();
                    showBottomView();
                }
                break;
            case R.id.lav_viewer_list:
                if (CommonUtils.isShortInterval()) return;
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                } else {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                if (inputDialogHelper != null) {
                    inputDialogHelper.dismiss();
                }
                // This repeats the login and permission check above, so it always passes at this
                // point.
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }

                    showRoomUserListPanel();
                }
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90028");
                else UmengStatistics.onEvent("51009");
                break;
            case R.id.iv_add_attention:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                    CommonUtils.openLoginEntry(getActivity(), 12);
                    return;
                }

                // A user on the room's black list gets a toast and no follow request.
                if (roomInfo.getIsBlack() == 1) {
                    CommonUtils.showToast(NineShowApplication.instance.getResources().getString(R.string.blacktips_success));
                    return;
                }
                // The follow button is disabled to prevent duplicate follow requests while one is
                // in flight.
                followView.setEnabled(false);
                followView.setClickable(false);
                followRoom(roomInfo, NineShowApplication.currentUser.getToken());
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90021");
                else UmengStatistics.onEvent("51004");
                break;
            case R.id.iv_mb_liveroom_task:

                showWebTaskDialog();

                break;
            case R.id.iv_immortal_water:
                // When immortalWaterState is 0, a dialog is shown first and the gift is sent from
                // its listener. Any other state sends the gift straight away.
                if (immortalWaterState == 0) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendSpecialGift();
                        }
                    };
                    alertDialog = CommonUtils.createWaterDialog(getActivity(), listener);

                } else {
                    sendSpecialGift();
                }
                break;
            case R.id.iv_sofa_gateway://沙发入口
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                } else {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }

                showSofaSeatView();

                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90024");
                else UmengStatistics.onEvent("51007");
                break;
            case R.id.iv_sounds_attention:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                    CommonUtils.openLoginEntry(getActivity(), 12);
                    return;
                }
                // Unlike iv_add_attention, a black-listed user here is sent to the permission
                // request rather than shown a toast.
                if (roomInfo.getIsBlack() == 1) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                followRoom(roomInfo, NineShowApplication.currentUser.getToken());
                break;
        }
    }
}
