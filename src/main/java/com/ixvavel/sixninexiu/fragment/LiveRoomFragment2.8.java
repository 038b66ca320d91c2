package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftViewManager;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.core.RoomController;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import java.util.ArrayList;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost
        , PkResultHelper.OnResultListener, PkEndView
        , CommonHelper.ActivityClickListener {

    public View rootView;
    private UserBase currentUser;

    public MBLiveRoomFragment bottomBar;
    private PopupWindow popupWindow;
    private View bottomContainer;

    public boolean isFullScreen = false;

    public boolean flagB;

    private ImageView giftButton;

    private ImageView avatarView;
    private View contentView2;
    private int liveState;
    public AnchorInfo anchorInfo;
    private boolean isAttached;
    private String screenshotFileName;
    private ViewStub cardStub;
    private boolean chatAdapterHelper;

    private int currentStep;

    private int menuWidth;
    private boolean isReady;

    public ImageView moreButton;
    public PopupWindow.OnDismissListener dismissListener;
    private GiftViewManager bannerHelper;
    private String roomId;
    public RoomInfo roomInfo;
    private BannerView bannerView;
    public RoomController roomController;
    private View overlayView;
    private XCDanmuView danmuView;

    private RecyclerView recyclerView;
    private LiveRoomChatAdapter chatAdapter;


    private PlayerHelper pkManager;
    private ViewStub stubView;
    private XCDanmuView bottomDanmuView;
    protected OverlayListener bannerPresenter;

    public void updateLiveStatus(int status) {
        // Only the first status update after the flag is armed is applied
        if (!chatAdapterHelper) return;
        chatAdapterHelper = !chatAdapterHelper;
        // The gift button is visible only in status 5 and hidden for every other status.
        if (status == 5) {
            ViewUtils2.showView(giftButton);
        } else {
            ViewUtils2.hideView(giftButton);
        }
        // Statuses 0, 5 and 7 leave full screen and 6 enters it. Any other status keeps the
        // current isFullScreen value but still re-applies the layout below.
        switch (status) {
            case 0:
            case 5:
                isFullScreen = false;
                break;
            case 6:
                isFullScreen = true;
                break;
            case 7:
                isFullScreen = false;
                break;
        }
        toggleFullScreen(false);
    }

    /**
     * When show is false the margin is reset to 0 and the given margin is ignored.
     */
    private void setBottomMargin(boolean show, int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
        if (show) {
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.bottomMargin = 0;
        }
        bottomContainer.setLayoutParams(layoutParams);
    }

    /**
     * The popup is built once on the first call and reused afterwards. Each call toggles it, so a
     * second tap on the anchor dismisses it.
     */
    private void showChatMenu(View anchorView) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.chat_menu_popup_view, null, false);
            popupWindow = new PopupWindow(view, 300, 280);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            // Measuring with UNSPECIFIED gives the menu's natural size. The popup itself is fixed
            // at 300 by 280 px, so the two sizes can differ.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            menuWidth = view.getMeasuredWidth();
            currentStep = view.getMeasuredHeight();

            // Each entry dismisses the menu first. A user who is not logged in gets the
            // phone-state permission request with code 12. A logged-in user who lacks that
            // permission is sent to the login entry with the same code.
            View doututv = view.findViewById(R.id.tv_doutu);
            doututv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengStatistics.onEvent("921001");
                    popupWindow.dismiss();
                    if (NineShowApplication.currentUser == null) {
                        CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    } else {
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                        }
                    }
                }
            });

            View vipFaceTv = view.findViewById(R.id.tv_vip_face);
            vipFaceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    UmengStatistics.onEvent("921002");
                    // This entry only prompts users who are not logged in. Logged-in users just
                    // see the menu close.
                    if (NineShowApplication.currentUser == null) {
                        CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    }
                }
            });

            View doutupyTv = view.findViewById(R.id.tv_caitiao);
            doutupyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This event id ends with a space, so it is reported under a different key
                    // from the other two entries.
                    UmengStatistics.onEvent("921003 ");
                    popupWindow.dismiss();
                    if (NineShowApplication.currentUser == null) {
                        CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    } else {
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                        }
                    }
                }
            });
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The offsets are the measured size divided by 5 dp in pixels. For example, a 300 px
            // wide menu at density 3 (5 dp = 15 px) gives an x offset of 20.
            popupWindow.showAsDropDown(anchorView, menuWidth / CommonUtils.dpToPx(NineShowApplication.appContext, 5.0F), currentStep / CommonUtils.dpToPx(NineShowApplication.appContext, 5.0F));
        }
    }

    private LiveGiftManager chatHelper;

    @Override
    public void onUserChanged(UserBase userBase) {
        refreshUser(userBase);
    }

    private boolean isHidden;

    /**
     * The avatar is disabled while the capture runs. The file name carries the current
     * milliseconds, so captures taken in different milliseconds never share a name.
     */
    public void startScreenshot(boolean isShowMsg) {
        this.isHidden = isShowMsg;
        avatarView.setEnabled(false);
        screenshotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
        captureScreenshot();
    }

    public void updateMoreButton(boolean isAnchor) {
        if (moreButton != null) {
            if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getIs_anchor() == 1) {
                moreButton.setImageResource(R.drawable.mb_live_btn_more_nomal);
            } else {
                moreButton.setImageResource(R.drawable.mb_live_btn_more_nomal);
            }
        }
    }

    private View floatingView;
    private boolean isHidden2;

    /**
     * The key is the current time in milliseconds, so two messages added in the same millisecond
     * get the same key.
     */
    public void showDanmuMessage(ChatMessage chatMessage) {
        if (danmuView == null) {
            return;
        }
        DanmuItem item = new DanmuItem();
        item.key = "" + System.currentTimeMillis();
        item.postContent = chatMessage.getContent();
        item.posterName = chatMessage.getNickname();
        item.posterAvatarUrl = chatMessage.getAvatarUrl120();
        item.wealthlevel = chatMessage.getSrclevel();
        danmuView.addDanmu(item);
    }

    /**
     * The content is hidden while the chat popup shows, and the shared dismissListener is passed
     * on so it can react when the popup closes.
     */
    @Override
    public void onShowChatPopup() {
        chatHelper.showPopup();
        chatHelper.setDismissListener(dismissListener);
        setContentVisible(false);
    }

    @Override
    public void onResume3() {
        // Nothing is done until isReady has been set.
        if (isReady) {
            hideSofaSeat();
        }
    }

    /**
     * The static request status is updated first, so it holds the new value even when there is no
     * presenter to notify.
     */
    private void setRequestStatus(int status) {
        ConnectVoiceInfo.myRequsetStatus = status;
        if (!CheckUtils.isNull((Object) bannerPresenter)) {
            bannerPresenter.updateRequestStatus(status, true);
        }
    }


    /**
     * In dual-video mode the call stops right after the toast, so neither the layout nor the
     * button icon changes.
     */
    public void toggleFullScreen(boolean force) {
        if (bottomBar.isDualVideoMode()) {
            ToastUtils.showToast(NineShowApplication.appContext, "双视频模式中无法全屏!");
            return;
        }
        bottomBar.animatePlayControl(isFullScreen, giftButton, force);
        updateChatListHeight(isFullScreen, false);
        if (giftButton != null) {
            // The icon shows the action the button will take next: in full screen it offers half
            // screen, otherwise full screen.
            if (isFullScreen) {
                giftButton.setImageResource(R.drawable.mb_live_btn_halfscreen_normal);
            } else {
                giftButton.setImageResource(R.drawable.mb_live_btn_fullscreen_normal);
            }
        }
    }


    /**
     * Gift messages are shown in two slots. If slot 1 is free, message 3910 pulls the next one
     * into it. If slot 1 is busy, message 3911 fills slot 2, unless slot 2 is already busy or slot
     * 1 is still showing the same continuous gift key.
     */
    private void cancelGiftMessage(String gfKey) {
        if (bannerHelper != null) {
            if (bannerHelper.firstShowing) {
                if (!TextUtils.isEmpty(bannerHelper.firstContinuousKey) && bannerHelper.firstContinuousKey.equals(gfKey)) {
                    return;
                }
                if (bannerHelper.secondShowing) {
                    return;
                }
                AppLog.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   开始取消息");
                bannerHelper.sendToQueue(3911, "");
            } else {
                AppLog.infoWithTag("MBLiveGiftViewNewManager", "1号展示位   开始取消息");
                bannerHelper.sendToQueue(3910, "");
            }
        }
    }

    /**
     * Only INVISIBLE views are restored. A view that is GONE stays GONE.
     */
    private void showIfHidden(View view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only message ids 3 and -33 can fly, and only if they are not already marked as flying.
     */
    public void showFlyDanmu(ChatMessage chatMessage) {
        if (chatMessage.getMsgId() == 3 || chatMessage.getMsgId() == -33) {
            if (chatMessage.getIsFly() == 1) {
                return;
            }
            DanmuItem item = new DanmuItem();
            item.key = "" + System.currentTimeMillis();
            item.postContent = chatMessage.getContent();
            item.posterName = chatMessage.getNickname();
            if (bottomDanmuView != null && isHidden2) {
                if (!item.postContent.contains("https://"))
                    bottomDanmuView.addFlyDanmu(item);
            }
        }
    }

    public void onMoreMenuClick(int resId) {
        if (getActivity() == null) {
            return;
        }
        switch (resId) {
            case R.drawable.live_more_guard:
                UmengStatistics.onEvent("90034");
                // Rapid repeat taps are dropped before the login checks, but event 90034 has
                // already been recorded.
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                }
                // If no anchor info is loaded yet, it is requested instead. Here true is passed
                // along with the request, so the list is not shown on this tap.
                if (anchorInfo != null) {
                    showGuardList((ArrayList) anchorInfo.getGuardList());
                } else {
                    requestAnchorInfo(roomId, true);
                }
                UmengStatistics.onEvent("90028");
                break;
            case R.drawable.live_more_service:
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                getActivity().startActivity(intent);
                UmengStatistics.onEvent("90033");
                break;
            case R.drawable.live_more_shop:
                // The event below is recorded even when the tap only led to the login or
                // permission prompt. The charge and broadcast entries behave the same way.
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    intent = new Intent(getActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                    startActivity(intent);
                }
                UmengStatistics.onEvent("90029");
                break;
            case R.drawable.live_more_charge:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    intent = new Intent(getActivity(), ZhiFuActivity.class);
                    // roomId must be a decimal integer string; otherwise parseInt throws
                    // NumberFormatException.
                    intent.putExtra("rid", Integer.parseInt(roomId));
                    startActivity(intent);
                }
                UmengStatistics.onEvent("90041");
                break;
            case R.drawable.live_more_task:
                UmengStatistics.onEvent("999045");
                showWebTaskDialog();
                break;
            case R.drawable.live_more_broadcast:
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    // Accounts with family_module equal to 1 get a hint dialog instead of the
                    // broadcast.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                        new ParentsModleHintDialog(getActivity()).show();
                        return;
                    }
                    openBroadcast(true);
                }
                UmengStatistics.onEvent("90032");
                break;
            case R.drawable.live_more_song:
                // Song requests are refused for room type 6 and for status 0. These checks run
                // before login, so guests see these messages too.
                if (roomInfo != null && roomInfo.getRoomType() == 6) {
                    ToastUtils.showToastAlert("亲，主播正在使用手机直播，暂时没法儿接受点歌呢");
                    return;
                }
                if (roomInfo != null && roomInfo.getStatus() == 0) {
                    ToastUtils.showToastAlert("亲，主播还没有开播呢，暂时没法儿接受点歌呢");
                    return;
                }
                if (!NineShowApplication.sharedHelper.isLogin()) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                }
                // roomId and roomInfo must both be present before the song view opens. The event
                // is still recorded when they are not.
                if (roomId == null || roomId.equals("") || roomInfo == null) {
                    ToastUtils.showToastAlert("数据尚未获取完整，您暂时无法使用该功能");
                } else {
                    showAudienceView();
                }
                UmengStatistics.onEvent("90031");
                break;
            case R.drawable.ns_live_more_netchek:
                if (roomInfo == null) {
                    return;
                }
                Intent intent2 = new Intent(getContext(), FeedbackActivity.class);
                intent2.putExtra("intoType", 1);
                intent2.putExtra("roomId", roomInfo.getRid() + "");
                intent2.putExtra("chatIp", roomInfo.getG_ip());
                String ipText = roomInfo.getVideo_domain();
                // An empty video domain silently stops here, so no feedback screen opens.
                if (TextUtils.isEmpty(ipText)) {
                    return;
                }
                // Host part between the scheme and the port, ending with "com"
                ipText = ipText.substring(ipText.indexOf("://") + 3, ipText.indexOf("com:")) + "com";
                intent2.putExtra("videoIp", ipText);
                startActivity(intent2);
                break;
            case R.drawable.mb_live_setting_btn:
                UmengStatistics.onEvent("999046");
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            default:
                break;
        }
    }

    public void setLiveType(int type) {
        this.liveState = type;
    }

    @Override
    public void onResult2(boolean isShowMsg) {
        startScreenshot(isShowMsg);
    }
}
