package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.GiftListener;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.AudioHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.ImageLoadUtils;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MessageFilter;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.RewardVideoManager;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.S10GuessCardView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.bean.SysAndAnchorBean;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {
    private static final int DELAY_MILLIS = 2000;

    private static final String TAG;
    String[] permissions;
    private LoginHelper chatBarManager;
    private GiftListener bannerData;
    private GiftPanel chatController;
    private PrivateChatPanel giftEffectManager;
    public AnchorInfo anchorInfo;
    private BannerView bannerView;
    public View rootView;
    private ImageView actionIcon;
    private XCDanmuView bottomDanmuView;
    private RedPacketPanel coinHelper;
    private XCDanmuView danmuView;
    private GiftEffectManager followHelper;
    private View floatingView;
    private FrameLayout contentLayout;
    private PopupWindow popupWindow;
    public PopupWindow.OnDismissListener dismissListener;
    private ViewStub stubView;
    private RelativeLayout gameLayout;
    private ViewStub bottomStub;
    private ViewStub giftEffectStub;
    private ViewStub sofaStub;
    private ImageView anchorBadgeIcon;
    private PageHelper anchorSeatManager;
    private LiveRoomChatAdapter chatAdapter;
    private String chatUrl;
    private View contentView2, bottomView, cView;
    private LinearLayout infoLayout;
    private S10GuessCardView guessCardView;
    private String lastRoomKey;
    private int lianMaiSeatIndex;
    private PkRankManager eventManager;
    public ChatPermission chatController2;
    public MBLiveRoomFragment bottomBar;
    private int roomType;
    private ChatSender attentionManager;
    public View cardContainer;
    private SVGAImageView effectView;
    private LoadingHelper chatWindowManager;
    private RelativeLayout bottomLayout;
    private PlayerHelper pkManager;
    private LiveGiftManager chatHelper;

    private RelativeLayout chatLianmaiLayout;
    private View chatContainer, anchorPanelView;
    private MBLiveSofaManager sofaManager;
    public RoomInfo roomInfo;
    private RunwayMessageView ownerHeaderManager;
    private UserBase currentUser;
    private boolean isReady;
    private RecyclerView recyclerView;
    private Dialog buyingDialog;
    protected VoiceMicManager micManager;
    public boolean isFirstEnter = false;
    private final int screenWidth;
    private final int screenHeight;


    public String voiceId;
    private RunwayMessageFormatter floatWindowHelper;
    private View hView;
    private String roomId;
    private boolean isHidden2;
    private boolean hasNewMessage;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean isPaused;
    private boolean isViewCreated;
    public boolean isFullScreen;
    public boolean isKeyboardShown;
    public EffectSettingManager dataCallback;
    private MicConnectManager.ConnectListener micConnectListener;

    /**
     * Binds the fragment to a room. Nothing happens when roomInfo or bottomBar is null, so the
     * caller must attach bottomBar first. Helpers already created are kept and reused on later
     * calls, while ChatPermission and LoginHelper are built again on every call.
     */
    public void setEnterRoom(RoomInfo roomInfo) {
        AppLog.errorBf("---LiveChatFragment  void setEnterRoom--");
        if (roomInfo == null) {
            AppLog.errorBf("---LiveChatFragment  void error--");
            return;
        }
        if (bottomBar == null) {
            AppLog.errorBf("---LiveChatFragment  void error--");
            return;
        }
        this.roomInfo = roomInfo;
        if (!isHidden2) {
            if (chatLianmaiLayout != null) {
                // The lianmai layout is shown only in room type 19, and only while the fragment is
                // not hidden.
                if (this.roomInfo.getRoomType() == 19) {
                    chatLianmaiLayout.setVisibility(View.VISIBLE);
                } else {
                    chatLianmaiLayout.setVisibility(View.GONE);
                }
            }

        }
        // The yearly anchor badge is loaded for every room type except 18 and 19.
        if ((this.roomInfo.getRoomType() != 19) && this.roomInfo.getRoomType() != 18) {

            if (!TextUtils.isEmpty(this.roomInfo.getYearAnchorBadge())) {
                ViewUtils2.resetView(anchorBadgeIcon);
                ImageLoadUtils.loadImageDirect(getActivity(), this.roomInfo.getYearAnchorBadge(), anchorBadgeIcon);
            }
        }
        // In room type 19 the Agora token and sound quality are set before joinRoom, so the join
        // runs with the current values. A quality of 0 keeps the previous setting.
        if (this.roomInfo.getRoomType() == 19) {
            RoomInfo.ConnectDataBean bean = this.roomInfo.getConnectData();
            if (bean != null) {
                ConnectVoiceInfo.agoia_token = bean.getAgoraToken();
            }
            if (this.roomInfo.getAgoraSoundQuality() != 0) {
                AgoraManager.getInstance().setSoundQuality(this.roomInfo.getAgoraSoundQuality());
            }
            MicConnectManager.getInstance().joinRoom(roomId);
        }

        setupBanner();

        if (chatAdapter != null) {
            chatAdapter.setRoomInfo(roomInfo);
        }

        dataCallback = bottomBar.getLiveChatHelper();
        if (danmuView != null) {
            danmuView.clear();
        }
        if (bottomDanmuView != null) {
            bottomDanmuView.clear();
        }
        RewardVideoManager.getInstance().setup(messageHandler, chatHelper, actionIcon);
        chatController2 = new ChatPermission(getActivity(), AudioHelper.getInstance(), this, true);

        // A positive count turns lianmai on and zero turns it off. The same count is passed to
        // loadGiftImage.
        chatController2.setListener(newCount -> {
            lianMaiSeatIndex = newCount;
            if (newCount > 0) {
                setLianMaiActive(true);
            } else {
                setLianMaiActive(false);
            }
            RewardVideoManager.getInstance().loadGiftImage(newCount, roomId);
        });
        if (this.roomInfo.isbanspeek()) {
            chatController2.isMuted = true;
        }
        // In voice rooms 8 and 10 the gift target is the user on the mic, or the anchor when
        // getMicRid is 0. In all other rooms the target is always the anchor.
        if (this.roomInfo.getRoomType() == 8 || this.roomInfo.getRoomType() == 10) {
            if(this.roomInfo.getVoiceMicInfo().getMicRid()==0) {
                currentUser = new UserBase(Long.valueOf(this.roomInfo.getArtistuid()), this.roomInfo.getNickname());
            }else {
                currentUser = new UserBase(Long.valueOf(this.roomInfo.getVoiceMicInfo().getMicUid()),this.roomInfo.getVoiceMicInfo().getMicNickname());
            }
            voiceId = this.roomInfo.getVoiceKey();
        } else {
            currentUser = new UserBase(Long.valueOf(this.roomInfo.getArtistuid()), this.roomInfo.getNickname());
        }
        chatController2.setCurrentUser(currentUser);

        // When chatContainer is not ready yet, message 5 is rescheduled for one second later so
        // the binding is retried. removeMessages keeps only one retry queued.
        if (attentionManager == null && chatContainer != null) {
            attentionManager = new ChatSender(this, getActivity(), chatContainer, roomType);
        } else {
            if (chatContainer != null) {
                attentionManager.bindRoomInfo(this.roomInfo);
            } else {
                messageHandler.removeMessages(5);
                messageHandler.sendEmptyMessageDelayed(5, 1000);
            }
        }
        if (chatHelper == null) {
            chatHelper = new LiveGiftManager(getActivity(), chatContainer, this.roomInfo, bottomStub, this);
        }
        // setup is called a second time because chatHelper may have been created only just now;
        // the first call at the top of the method may have received null.
        RewardVideoManager.getInstance().setup(messageHandler, chatHelper, actionIcon);
        chatHelper.setTargetUser(currentUser);

        chatHelper.createGiftPopup();
        // When the gift popup closes, input is enabled again, the lianmai state is recomputed from
        // the selected item count, and action_gift_down is broadcast.
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setInputEnabled(true);
                if (chatHelper != null) {
                    int seatCount = chatHelper.getSelectedItemCount();
                    lianMaiSeatIndex = seatCount;
                    if (seatCount > 0) {
                        setLianMaiActive(true);
                    } else {
                        setLianMaiActive(false);
                    }
                    RewardVideoManager.getInstance().loadGiftImage(seatCount, roomId);
                    // This checks the roomType field. At this point it may still hold the previous
                    // room's type, because it is only updated further down.
                    if (roomType == 19) {
                        chatHelper.clearSingleTarget();
                    }
                    chatHelper.clearTabBadge();

                }

                BroadcastManager.getInstance().sendBroadcast("action_gift_down");
            }

        };

        if (!isHidden2) {
            if (anchorSeatManager == null && this.roomInfo.getRoomType() == 8) {
                anchorSeatManager = new PageHelper(getActivity(), this, gameLayout, roomType);
            }
        }

        if (sofaManager == null) {
            sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, this.roomInfo, this, 1, hView, floatingView, false);
        }

        if (chatController == null) {
            chatController = new GiftPanel(getActivity(), roomId, stubView, this);
            UserBase userBase = new UserBase(this.roomInfo.getArtistuid(), this.roomInfo.getNickname());
            userBase.setHeadimage120(this.roomInfo.getHeadimage());
            userBase.setWealthlevel(CommonUtils.getWealthLevel(Long.valueOf(this.roomInfo.getWealth())));
            userBase.setHeadframe(this.roomInfo.getHeadframe());
            chatController.setUserInfo(userBase);
        }
        if (giftEffectManager == null) {
            giftEffectManager = new PrivateChatPanel(getActivity(), giftEffectStub, this);
            giftEffectManager.setCallback(this.bannerData);
        }
        // roomType is refreshed only here, so the managers created above use the previous room's
        // value on the first call.
        roomType = roomInfo.getRoomType();
        updateLiveStatus(roomType);

        if (roomInfo != null && roomInfo.getRedbag() != null && coinHelper == null) {
            coinHelper = new RedPacketPanel(getActivity(), contentLayout, this.roomInfo);
        }
        chatBarManager = new LoginHelper(getActivity(), anchorPanelView, cView, this, this.roomInfo, chatContainer, floatWindowHelper);

        if (pkManager == null) {
            if (bottomLayout != null)
                pkManager = new PlayerHelper(getActivity(), chatContainer, bottomLayout, roomId, roomType);
        }
        // Reset for every room entered, so the PK anchor message can be sent again in the new
        // room.
        PkRankManager.hasPkAnchorSent = false;
        // The PK rank manager is created only for rooms other than 666 and 999, room types other
        // than 2, 18 and 19, and rooms with pks10 status 1.
        if (!TextUtils.isEmpty(roomId) && !roomId.equals("666")) {
            if (!roomId.equals("999")) {
                if (this.roomInfo.getRoomType() != 2) {
                    if (this.roomInfo.getRoomType() != 19) {
                        if (this.roomInfo.getRoomType() != 18) {
                            if (roomInfo.getPks10_status() == 1) {
                                if (eventManager == null) {
                                    if (bottomLayout != null)
                                        eventManager = new PkRankManager(getActivity(), this, bottomBar, bottomLayout, infoLayout, roomId, roomType, guessCardView);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (chatWindowManager == null) {
            chatWindowManager = new LoadingHelper(getActivity());
        }
        initMicManager();

        scheduleFollowPrompt();
        // The sofa manager is always replaced here, so the instance created by the null check
        // above lasts only until this line.
        sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, roomInfo, this, 1, hView, floatingView, false);

        refreshRoomViews();

        loadCardTime(roomId);
        // In host rooms a greeting conversation entry for the anchor is published through
        // PushContants. In any other room it is set to null so the previous anchor's entry does
        // not stay.
        if (LoginChecker.isHostRoom(roomType)) {
            SysAndAnchorBean bean = new SysAndAnchorBean();
            bean.setContent("喜欢主播，就去打声招呼吧~");
            bean.setTitle(roomInfo.getNickname());
            bean.setMessagType(2);
            bean.setUnReadCount(0);
            bean.setLastMessageTime(0L);
            bean.setConversationId(roomInfo.getArtistuid() + "");
            bean.setMessageIcon(roomInfo.getHeadimage());
            PushContants.anchorBean = bean;
        } else {
            PushContants.anchorBean = null;
        }
    }

    @Override
    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * Buying a guard needs a logged-in user. Type 0 and type 1 pick different guard gift ids, and
     * any other type sends gid 0. anchorInfo must not be null, since its uid is read without a
     * check.
     */
    private void buyGuard(int type, int month) {
        if (null == NineShowApplication.currentUser) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        int gid = 0;
        if (type == 0) {
            gid = 90001;
        } else if (type == 1) {
            gid = 90003;
        }
        AppLog.error("打印值GID" + gid + "month" + month + "anchor_uid" + anchorInfo.getUid());
        params.put("gid", gid);
        params.put("month", month);
        params.put("anchor_uid", anchorInfo.getUid());
        client.post("https://api.liveshow.example/shop/buyGuard", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Log.e("buyvip", "onFailure" + arg2);
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                // The loading dialog is created in onStart, so onSuccess expects it to exist.
                // onFailure never dismisses it.
                buyingDialog = CommonUtils.createLoadingDialog2(getActivity(), "购买中...", true);
                buyingDialog.show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.e("buynobel", "onSuccess" + arg2);
                buyingDialog.dismiss();
                // A null body keeps the dialog closed but shows no message. A body that is not
                // JSON shows the failure toast.
                if (arg2 != null) {
                    try {
                        JSONObject object = new JSONObject(arg2);
                        String code = object.optString("code");
                        handleGuardPurchase(code, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("购买失败，请重试！");
                    }
                }
            }

        });
    }

    @Override
    public void addBroadcastActions(IntentFilter filter) {
        super.addBroadcastActions(filter);
        filter.addAction("action_mblive_back"); // mb直播退出
        filter.addAction("action_hide_background_view");//隐藏背景
        filter.addAction("action_show_background_view");//显示背景
        filter.addAction("action_show_chat_and_footer_view");
        filter.addAction("action_hide_audience_view");
        filter.addAction("action_hide_footer_and_show_clickbg");
        filter.addAction("action_hide_chat_and_footer_view");
        filter.addAction("action_attention_success");
        filter.addAction("action_attention_cancel");
        filter.addAction("action_is_pk_attention");
        filter.addAction("action_refersh");
        filter.addAction("show_true_love");//显示真爱
        filter.addAction("navice_layout_dismiss");
        filter.addAction("act_guard_pay_dialog");
        filter.addAction("pk_immortal_water_visible");
        filter.addAction("pk_immortal_water_invisible");
        filter.addAction("end_the_pk");
        filter.addAction("cut_screen_type");
        filter.addAction("click_home_anchor");
        filter.addAction("show_opt_dialog");
        filter.addAction("show_gift_dialog");//显示礼物对话框
        filter.addAction("action_gift_switch_chat");//切换聊天
        filter.addAction("action_chat_emojy_animation");//开始动画
        filter.addAction("action_more_voice_mic_operation_per");
        filter.addAction("action_more_voice_mic_mute_operation");//显示静音
        filter.addAction("action_more_voice_mic_down_operation");//显示下麦操作
        filter.addAction("action_red_package_hint");//红包提示显示
        filter.addAction("action_hide_mblive_chat");//隐藏聊天区域
        filter.addAction("live_more_voice_log_upload");
        filter.addAction("action_voice_hostoffline");

        filter.addAction("action_paygame_off");
        filter.addAction("ACTION_REFRESH_NEW_GIFT_COUNT");//更新礼物icon
        filter.addAction("action_systemmessage_refresh");//系统消息刷新
        filter.addAction("action_dynamic_message_unread");//bb动态消息刷新
        filter.addAction("action_chat_message_unread");//聊天消息未读刷新
    }

    private void dispatchChatMessage(ChatMessage msg) {
        LogUtils.log(msg);
        // Ids in the first group only break and go on to the shared filters and the queued append
        // below; ids 4, 35, -2, -3, -6 and any id not listed are dropped without being shown.
        switch (msg.getMsgId()) {
            case 11:
            case 23:
            case 61:
            case 74:
            case 78:
            case 90:
            case 212:
            case 335:
            case 1008:
            case 8:
            case 9:
            case 26:
            case 34:
            case 1001:
            case 1010:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case -1:
            case -4:
            case -5:
            case -7:
            case -8:
                break;
            case 4:
            case 35:
            case -2:
            case -3:
            case -6:
                return;
            case 27:
                // Message 27 is handled only for a wealth level rise whose upgrade value is not 2;
                // all other 27 messages are dropped.
                if (msg.getIsUpWealthLevel() == 1 && msg.getUpgrade() != 2) {
                    // A stealthy upgrade is shown only to the user it belongs to; other logged-in
                    // users skip it, and a viewer who is not logged in still sees it.
                    if (msg.getStealthState() == 1) {
                        if (NineShowApplication.currentUser != null
                                && !TextUtils.equals(NineShowApplication.currentUser.getUid() + "", msg.getUid() + "")) {
                            return;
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
                        chatAdapter.queueMessage(msg);
                        showFlyDanmu(msg);
                    }
                }
                return;
            case 1011:
                // This uses chatAdapter without a null check, so a 1011 message that arrives
                // before the adapter exists throws.
                chatAdapter.setTrueLoveUid(msg.getTruelove_numberone());
                return;
            case -33:
            case 1000:
                if (chatAdapter != null) {
                    if (MessageFilter.isEmotionMessage(msg)) {
                        return;
                    }
                    chatAdapter.appendMessage(msg);
                    scrollChatToBottom();
                    showFlyDanmu(msg);
                    return;
                }
                // without an adapter these continue like message 3
            case 3:
                // In room type 19 the mic manager sees every message 3 first, before the emotion
                // filter and the own-message check, so mic state updates even for messages that
                // are not shown.
                if (roomType == 19) {
                    if (micManager != null) {
                        LogUtils.log(TAG, "updateUserMicSvg -----" + msg);
                        micManager.handleMessage(msg);
                    }
                    if (MessageFilter.isEmotionMessage(msg)) {
                        return;
                    }
                }
                // Messages from the logged-in user are dropped here, so they are not added a
                // second time.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == msg.getUid()) {
                    return;
                }
                break;
            default:
                return;
        }

        // Message 212 is kept only when MessageFilter.isLianMaiFiltered returns true; a false
        // result drops it here.
        if (msg.getMsgId() == 212) {
            if (!MessageFilter.isLianMaiFiltered(msg)) {
                return;
            }
        }
        // Message 8 with one of these four gift ids is never shown in the chat list.
        if (msg.getMsgId() == 8) {
            if (msg.getGid() == 2000084 || msg.getGid() == 2000085 || msg.getGid() == 2000086 || msg.getGid() == 2000240) {
                return;
            }
        }
        // A non-empty type must parse as an integer from 1 to 6 or the message is dropped; message
        // -8 skips this check. A type that is not numeric makes Integer.valueOf throw
        // NumberFormatException.
        if (msg.getMsgId() != -8 && !TextUtils.isEmpty(msg.getType())) {
            switch (Integer.valueOf(msg.getType())) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:

                    break;
                default:
                    return;
            }
        }

        // If the adapter is missing, it is rebuilt here but the current message is not added, so
        // that message is lost; only later messages reach the new adapter.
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
            chatAdapter.addLiveMessage(msg);
            // Message 105 is posted a second after each message is added, so the handler receives
            // one per message and not one per batch.
            messageHandler.sendEmptyMessageDelayed(105, 1000);
            showFlyDanmu(msg);
        }
    }

    /**
     * The view is made INVISIBLE, not GONE, so the space it uses in the layout stays. The call
     * does nothing when the view is not shown.
     */
    private void hideView(View view) {
        if (ViewUtils2.isViewShown(view)) {
            view.setVisibility(View.INVISIBLE);
        }
    }

}
