package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MessageFilter;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.ProgressHelper;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.core.RoomController;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.MoreVoiceRoomCloseDialog;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener,PkEndView, CommonHelper.ActivityClickListener {

    private static final int MSG_CHECK_LOGIN = 16;
    private static final String TAG;

    private MBInputDialogHelper inputDialogHelper;
    View floatClickView;
    private ImageView avatarView;
    public View contentView;
    private GiftPanel chatController;
    public ImageView avatarImage;
    public ImageView micIcon;
    protected OverlayListener bannerPresenter;
    protected BannerAdapter overlay;
    private ProgressHelper progressHelper;
    private ViewStub bottomStub;
    /**
     * 房间号
     */
    private String roomId;
    private int roomType;
    public RoomInfo roomInfo;
    /**
     * 麦位连接管理
     */
    private MicConnectManager lianMaiSeats;
    private BannerView bannerView;
    private MBLiveMoreDialog moreDialog;
    private UserBase currentUser;
    public RoomController roomController;
    private boolean isAttached;
    private TextView titleText;
    private ViewStub stubView;
    private GiftEffectManager followHelper;
    private PkRankManager eventManager;
    private TextView tipsText;
    protected ActionCallbacks micManager;
    private View detailsLayout;
    private LiveRoomChatAdapter chatAdapter;
    private String lastRoomKey;
    private View backgroundView;
    private String chatUrl;
    public View rootView;
    public View musicView;
    private RecyclerView recyclerView;
    private XCDanmuView danmuView;
    private RunwayMessageView runwayView;
    private int lianMaiSeatIndex;
    private boolean isSystemMessageAdded = false;
    private final int chatMarginTop;
    private boolean isReady;
    private boolean hasNewMessage;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean isHidden;
    public boolean flagB;

    private void handleLianMaiMessage(ChatMessage chatMsg) {
        ConnectVoiceInfo info = chatMsg.getVoiceLianMaiInfo();
        if (info == null) {
            return;
        }

        // Only some message types refresh the seat list afterwards
        boolean isReloadData = false;
        switch (info.type) {
            case 0:
                ConnectVoiceInfo.myRequsetLianMaiNumber++;
                if (RoomInfo.isCompere) {
                    if (avatarImage != null) {
                        avatarImage.setVisibility(View.VISIBLE);
                    }
                    showMicRequestList();
                }
                break;
            case 1:
                if (info.actRes == 6) {
                    if (CheckUtils.isSelf(info.srcuid)) {
                        if (getActivity() != null) {
                            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            if (roomType == 19 && !audioManager.isWiredHeadsetOn()) {
                                ToastUtils.showWithContext(NineShowApplication.applicationContext, "连麦成功，请佩戴耳机");
                            }
                        }
                        setRequestStatus(2);
                    }
                    if (RoomInfo.isCompere) {
                        resetLianMaiState();
                    }
                    if (RoomInfo.isCompere && CheckUtils.isNotNull(overlay)) {
                        overlay.updateSeat(info.srcuid, 1, "" + info.srcMicNum);
                    }
                    if (chatController != null) {
                        chatController.refreshReceiver(info.srcuid);
                    }
                } else if (RoomInfo.isCompere) {
                    if (info.actRes == 2 || info.actRes == 7) {
                        showInputDialog(info.srcuid);
                    }
                    if (info.actRes == 7) {
                        ToastUtils.show(info.srcMicNum + "号麦，上麦失败了");
                    }
                } else if (CheckUtils.isSelf(info.srcuid)) {
                    ConnectVoiceInfo.myRequsetStatus = 0;
                    setRequestStatus(0);
                }
                isReloadData = true;
                break;
            case 2:
                if (CheckUtils.isSelf(info.srcuid)) {
                    setRequestStatus(0);
                    ToastUtils.show("申请上麦超时");
                }
                if (RoomInfo.isCompere) {
                    showInputDialog(info.srcuid);
                }
                break;
            case 3:
                if (RoomInfo.isCompere) {
                    showInputDialog(info.srcuid);
                    if (ConnectVoiceInfo.myRequsetLianMaiNumber != 0) {
                        ConnectVoiceInfo.myRequsetLianMaiNumber--;
                    }
                    if (ConnectVoiceInfo.myRequsetLianMaiNumber <= 0 && avatarImage != null) {
                        avatarImage.setVisibility(View.GONE);
                    }
                }
                if (CheckUtils.isSelf(info.srcuid)) {
                    setRequestStatus(0);
                }
                break;
            case 5:
                stopGiftAnimation();
                if (micManager != null) {
                    micManager.clearSeats();
                    int hasSelfSeat = micManager.getSelfSeat() != null ? 1 : 0;
                    VoiceTokenResult root = new VoiceTokenResult();
                    VoiceTokenResult.DataBean bean = new VoiceTokenResult.DataBean();
                    bean.setVipUid(0);
                    bean.setHeadimage("");
                    bean.setNickname("");
                    bean.setVipMoney(20000);
                    root.setData(bean);
                    root.setCode(200);
                    micManager.updateVipInfo(root, hasSelfSeat);
                }
                ViewUtils2.hide(rootView);
                ViewUtils2.hide(musicView);
                ViewUtils2.show(micIcon);
                ViewUtils2.hide(contentView);
                resetLianMaiState();
                if (overlay != null) {
                    overlay.clearSeats();
                }
                if (chatController != null) {
                    UserBase userBase = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
                    userBase.setHeadimage120(roomInfo.getHeadimage());
                    userBase.setWealthlevel(CommonUtils.getWealthLevel(Long.valueOf(roomInfo.getWealth())));
                    userBase.setHeadframe(roomInfo.getHeadframe());
                    chatController.setReceiver(userBase);
                }
                setRequestStatus(0);
                if (lianMaiSeats != null){
                    lianMaiSeats.setSeatIndex(-1);
                }
                if (getActivity() != null) {
                    MoreVoiceRoomCloseDialog moreVoiceRoomCloseDialog = new MoreVoiceRoomCloseDialog(getActivity());
                    moreVoiceRoomCloseDialog.show();
                    moreVoiceRoomCloseDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClickType(int type) {
                            finish();
                        }
                    });
                }
                if (lianMaiSeats != null) {
                    lianMaiSeats.release();
                }
                if (progressHelper != null) {
                    progressHelper.reset();
                }
                isReloadData = true;
                break;
            case 6:
                if (CheckUtils.isSelf(info.srcuid)) {
                    if (info.actRes == 2) {
                        ToastUtils.show(info.srcMicNum + "号麦位麦克风关闭失败，请重试!");
                    } else {
                        if (info.actType == 1) {
                            ToastUtils.showRes(com.ixvavel.sixninexiu.R.string.mb_voice_tips_close_voice);
                        } else {
                            ToastUtils.show("您已被主播禁止发言");
                        }
                        if (bannerPresenter != null) {
                            bannerPresenter.onVoiceStateChanged(info.type);
                        }
                    }
                }
                if (info.actRes == 1) {
                    if (micManager != null) {
                        micManager.updateSeatValue(info.srcuid, 1);
                    }
                    if (overlay != null) {
                        overlay.updateSeatMute(info.srcuid, 1);
                    }
                }
                break;
            case 15:
                if (CheckUtils.isSelf(info.srcuid) && !CheckUtils.isEmpty(info.content)) {
                    if (info.content.contains("可重新申请上麦语音流异常")) {
                        if (RoomInfo.isCompere) {
                            if (overlay != null) {
                                overlay.retryConnect();
                            }
                        } else {
                            setRequestStatus(0);
                        }
                    }
                    ToastUtils.showText(info.content);
                }
                isReloadData = true;
                break;
            case 7:
                if (CheckUtils.isSelf(info.srcuid)) {
                    if (info.actRes == 2) {
                        ToastUtils.show(info.srcMicNum + "号麦位麦克风打开失败，请重试!");
                    } else {
                        if (info.actType == 1) {
                            ToastUtils.show("麦克风打开");
                        } else {
                            ToastUtils.show("您已被主播恢复发言");
                        }
                        if (bannerPresenter != null) {
                            bannerPresenter.onVoiceStateChanged(info.type);
                        }
                    }
                }
                if (info.actRes == 1) {
                    if (micManager != null) {
                        micManager.updateSeatValue(info.srcuid, 0);
                    }
                    if (overlay != null) {
                        overlay.updateSeatMute(info.srcuid, 0);
                    }
                }
                break;
            case 11:
                if (micManager != null && micManager.getMicController() != null) {
                    if (CheckUtils.isSelf(info.srcuid)) {
                        micManager.getMicController().setMicStatus(1);
                    } else {
                        micManager.getMicController().setMicStatus(0);
                    }
                }
                break;
            case 10:
                if (micManager != null) {
                    micManager.updateSeatValue(info.dstuid, info.dstMoney);
                }
                break;
            case 21:
                if (info.srcMicNum == 0 && CheckUtils.isSelf(info.srcuid)) {
                    resetLianMaiState();
                    if (lianMaiSeats != null) {
                        lianMaiSeats.stopMic();
                    }
                }
                showInputDialog(info.srcuid);
                if (CheckUtils.isSelf(info.srcuid)) {
                    ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
                    if (RoomInfo.isCompere) {
                        if (info.dstuid == info.srcuid) {
                            if (overlay != null && overlay.isShowing()) {
                                overlay.dismiss();
                            }
                        }
                        if ((info.dstuid != 0) && (info.dstuid != info.srcuid)) {
                            ToastUtils.show("成功把用户抱下麦");
                        }
                    } else {
                        if (info.dstuid != info.srcuid) {
                            ToastUtils.show("主持人把你抱下麦啦，先收听吧");
                        }
                    }
                    ViewUtils2.hide(rootView);
                    ViewUtils2.hide(musicView);
                    ViewUtils2.show(micIcon);
                    ViewUtils2.hide(contentView);
                    if (progressHelper != null) {
                        progressHelper.reset();
                    }
                    setRequestStatus(0);
                }
                isReloadData = true;
                break;
            case 9:
                if (CheckUtils.isNotNull(overlay)) {
                    overlay.updateSeatMicNum(info.srcuid, info.srcMicNum);
                }
                break;
            case 12:
                if (micManager != null) {
                    int isLianMaiUser = CheckUtils.isNotNull(micManager.getSelfSeat()) ? 1 : 0;
                    micManager.refreshFollowState(roomId, "", isLianMaiUser);
                }
                break;
            case 13:
                if (micManager != null) {
                    int isLianMaiUser = CheckUtils.isNotNull(micManager.getSelfSeat()) ? 1 : 0;
                    micManager.refreshFollowState(roomId, "", isLianMaiUser);
                }
                break;
            default:
                break;
        }

        if (isReloadData && micManager != null && !TextUtils.isEmpty(roomId)) {
            micManager.refreshSeats(roomId, false);
        }
    }

    public void setFloatViewVisible(boolean isVisible) {
        if (floatClickView == null) {
            return;
        }
        if (isVisible) {
            floatClickView.setVisibility(View.VISIBLE);
        } else {
            if (inputDialogHelper != null) {
                inputDialogHelper.dismiss();
            }
            floatClickView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUnreadCount(int count) {
        if (count < 0) {
            count = 0;
        }
        count += AppPrefs.getInstance().getStockNewCount();
        if (count > 0 && count < 100) {
            titleText.setText(String.valueOf(count));
            titleText.setVisibility(View.VISIBLE);
        } else if (count >= 100) {
            titleText.setText("99+");
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void triggerClick() {
        backgroundView.performClick();
    }

    private void scheduleNewbieTips(boolean sendMessage) {
        if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getIs_old_user() != 0) {
            return;
        }
        if (NineShowApplication.currentUser.getIsOneBag() == 1 && NineShowApplication.chargeState == 0 && !AppSwitchHelper.TeenagerModeChecker.isOpen()) {
            messageHandler.removeMessages(104);
            messageHandler.sendEmptyMessageDelayed(104, 60000);
        }
        if (NineShowApplication.currentUser.getHasBuyOneAr() == 0) {
            messageHandler.removeMessages(106);
            if (sendMessage) {
                messageHandler.sendEmptyMessageDelayed(106, 300000);
            }
        }
    }

    @Override
    public void openGiftPanel() {
        if (chatController == null && getActivity() != null) {
            chatController = new GiftPanel(getActivity(), roomId, stubView, this);
        }
        setChatVisible(false);
        if (chatController != null) {
            chatController.showPanel();
        }
    }

    private void handlePublicMessage(ChatMessage chatMsg) {
        switch (chatMsg.getMsgId()) {
            case -33:
            case 1000:
                if (chatAdapter != null) {
                    boolean isDuplicate = MessageFilter.isEmotionMessage(chatMsg);
                    if (isDuplicate) {
                        return;
                    }
                    chatAdapter.appendMessage(chatMsg);
                    scrollChatToBottom();
                    showFlyDanmu(chatMsg);
                    return;
                }
                // without an adapter these go on like type 3
            case 3:
                if (NineShowApplication.currentUser != null &&
                        NineShowApplication.currentUser.getUid() == chatMsg.getUid()) {
                    return;
                }
                if (roomType == 19) {
                    if (micManager != null) {
                        LogUtils.debug(new Object[]{TAG, "updateUserMicSvg -----" + chatMsg});
                        micManager.updateUserMicSvg(chatMsg);
                    }
                    if (MessageFilter.isEmotionMessage(chatMsg)) {
                        return;
                    }
                }
                break;
            case -4:
            case -1:
            case 34:
                break;
            default:
                return;
        }
        if (chatMsg.getMsgId() == 8 && (chatMsg.getGid() == 2000084 || chatMsg.getGid() == 2000085 || chatMsg.getGid() == 2000086 || chatMsg.getGid() == 2000240)) {
            return;
        }
        if (chatMsg.getMsgId() != -8 && !TextUtils.isEmpty(chatMsg.getType())) {

            switch (Integer.valueOf(chatMsg.getType())) {
                case 1:
                case 2: {
                    break;

                }

                case 3: {
                    break;

                }

                case 4: {
                    break;

                }
                case 5: {
                    break;
                }

                case 6:{
                    break;
                }
                default: {
                    return;
                }
            }
        }
        if (chatAdapter == null) {
            AppLog.infoWithTag("MBLiveChatFragment", "publicChatAdapter 被销毁");

            chatAdapter = new LiveRoomChatAdapter(getActivity(), this, false, roomType, true);
            chatAdapter.setFollowClickListener(new LiveRoomChatAdapter.FollowClickListener() {
                @Override
                public void onFollowClick(View view) {
                    followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), false, view);
                }
            });
            chatAdapter.setRoomInfo(roomInfo);
        } else {
            hasNewMessage = true;
            chatAdapter.queueMessage(chatMsg);

            showFlyDanmu(chatMsg);
        }
    }

}
