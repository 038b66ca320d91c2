package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ConnectVoiceHelper;
import com.ixvavel.sixninexiu.common.util.EnterEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftViewManager;
import com.ixvavel.sixninexiu.common.util.GuardHelper;
import com.ixvavel.sixninexiu.common.util.LiveEventManager;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MicHelper;
import com.ixvavel.sixninexiu.common.util.NoticeManager;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.RoomTypeUtils;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.SvgaGiftAnimator;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserUtils;
import com.ixvavel.sixninexiu.common.util.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerItem;
import com.ixvavel.sixninexiu.view.banner.live.BannerItemImpl;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomFragment2 extends BaseFragment2 implements View.OnClickListener, ChatHost,
        PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {
    private static final String HTTPS_PREFIX = "https://";
    private static final int DELAY_MILLIS = 2_000;
    public MBLiveRoomFragment bottomBar;
    private MBLiveSofaManager sofaManager;
    private ImageView giftButton;
    private ImageView avatarView;
    public View contentView;
    private LiveTaskCollerView taskView;
    private View micAreaView;
    private LiveGiftManager giftManager;
    private AlertDialog alertDialog;
    private GiftViewManager bannerHelper;
    public ImageView iconView;
    private String roomId;
    private FrameLayout contentLayout;
    private int roomType;
    private RedPacketPanel coinHelper;
    public RoomInfo roomInfo;
    private View rootView;
    private MicConnectManager micConnectManager;
    private BannerView bannerView;
    private MBLiveMoreDialog moreDialog;
    private UserBase userBase;
    public EffectSettingManager effectSetting;
    private LoginHelper chatBarManager;
    private LiveGiftVideoManager giftAnimationManager;
    private boolean isInitialized;
    private PageHelper anchorSeatManager;
    private TextView countText2;
    private ViewStub stubView;
    private LiveEventManager eventManager;
    private GiftEffectManager followHelper;
    private NoticeManager noticeManager;
    private LoadingHelper chatWindowManager;
    private TextView titleText;
    private View chatContainer;
    protected VoiceMicManager micManager;
    private View contentView2;
    private TreasureChestPopup treasureChestPopup;
    private ChatMessageAdapter chatAdapter;
    private String voiceKey;
    private String lastRoomKey;
    public View topView;
    public View micContainer;
    private SVGAImageView giftSvgaView;
    public View bottomView;
    public ChatPermission chatController2;
    private SvgaGiftAnimator luckyBoxManager;
    private RecyclerView chatRecyclerView;
    private ChatSender attentionManager;
    private WealthGradeAnimator wealthGradeAnimator;
    private XCDanmuView danmuView;
    private PopupWindow popupWindow;
    private SVGAImageView effectSvgaView;
    private GuardHelper guardHelper;
    private int lastPosition;
    private RunwayMessageFormatter runwayMessageFormatter;
    private RunwayMessageView runwayMessageView;
    private int lianMaiSeatIndex;
    private EnterEffectManager enterEffectManager;
    private MicHelper bottomController;
    public boolean isFullScreen = false;
    private boolean isLiveEnded = false;
    private final int defaultOffset;
    private boolean hidden;
    public String starKey;
    private boolean isHidden2;
    private int currentStep;
    private int itemCount;
    private JSONArray pendingArray;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean dataLoaded;
    private boolean isReady;
    private LinkedList<BannerItem> bannerQueue;
    public boolean isFirstLoad;
    public boolean isReload;
    private MicConnectManager.Listener micConnectListener;

    /**
     * Routes handler messages. 80000 carries a chat message through display and then type-specific
     * handling, 80001 replays the voice data already stored on roomInfo, and 80004 posts a local
     * reconnect notice into the chat list. Other codes are ignored.
     */
    public void dispatchMessage(Message message, ChatMessage chatMessage) {
        switch (message.what) {
            case 80000:
                // A null chat message under 80000 is dropped before any counter or view is
                // touched.
                if (chatMessage == null) return;
                // a stealth entry only flushes the pending chat items
                if (chatMessage.getMsgId() == 1001 && chatMessage.getStealthCard() == 1) {
                    if (chatAdapter != null) {
                        // The pending items are appended after every existing row, so the insert
                        // index equals the current item count.
                        itemCount = chatAdapter.getItemCount();
                        if (pendingArray != null) {
                            chatAdapter.insertMessages(pendingArray, itemCount);
                            // Clearing pendingArray makes sure the pending batch is inserted only
                            // once, whichever entry message flushes it.
                            pendingArray = null;
                            scrollChatToBottom();
                        }
                    }

                    // Returning here skips both the display step and the type switch for this
                    // message.
                    return;
                }
                // Entry messages (1001) from uids below 10,000,000 are never shown and do not send
                // 105. The same threshold makes the 1001 case return early further down.
                if (!(chatMessage.getMsgId() == 1001 && chatMessage.getUid() < 10_000_000)) {
                    showMessage(chatMessage);
                    messageHandler.sendEmptyMessage(105);

                    if (chatMessage.getMsgId() == 1001) {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getUid()) {

                            if (chatAdapter != null) {
                                // By this point showMessage has already added the user's own entry
                                // row. Using count minus one places the pending batch just before
                                // that row. For example, with 10 rows the batch goes in at index 9
                                // and the entry row moves to the end.
                                itemCount = chatAdapter.getItemCount() - 1;
                                if (pendingArray != null) {
                                    chatAdapter.insertMessages(pendingArray, itemCount);
                                    pendingArray = null;
                                    scrollChatToBottom();
                                }
                            }
                        }
                    }
                }

                // This switch runs after the display step. A return inside it also skips the outer
                // break, which has the same effect because nothing follows.
                switch (chatMessage.getMsgId()) {
                    case 2: {
                        JSONObject obj = chatMessage.getJsonObj();
                        if (obj == null) return;
                        // optInt gives 0 for a missing key, so a message without roomcount leaves
                        // the stored user count unchanged.
                        final int voiceUserCount = obj.optInt("roomcount");
                        if (voiceUserCount > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(voiceUserCount);
                                    attentionManager.updateUserCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }

                        // The closing toast appears only when the sender is this room's artist,
                        // the room id is non-empty and not "666" or "999", and the room type is
                        // not 19.
                        if (!TextUtils.isEmpty(roomId) && !roomId.equals("666") && !roomId.equals("999")
                                && roomInfo != null && chatMessage.getUid() == roomInfo.getArtistuid()) {
                            if (roomInfo.getRoomType() != 19) {
                                CommonUtils.showToast("主播下播了，去别的房间看看吧。");
                            }
                        }
                        break;
                    }
                    case 4:
                        addMessage(chatMessage, true);
                        break;
                    case 8:
                    case 1010:
                        AppLog.log("gift", "送礼消息---------------");
                        // Queueing and effects depend on the gift-effect setting. The hot value
                        // below is updated regardless of that setting.
                        if (effectSetting.isGiftEffectEnabled()) {
                            if (bannerHelper != null) {
                                AppLog.info("MBLiveGiftViewNewManager", "添加到消息队列  chatMsg = " + bannerHelper.getGiftQueue().getGiftKey(chatMessage));
                                bannerHelper.getGiftQueue().add(chatMessage);
                                // The queue key is read again after add, so the same key that was
                                // logged is passed to onGiftQueued.
                                onGiftQueued(bannerHelper.getGiftQueue().getGiftKey(chatMessage));
                            }
                            if (roomInfo != null && followHelper != null) {
                                if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10 && !isHidden2) {
                                    // The effect area is full screen width by three quarters of
                                    // it. For example, a width of 1080 gives a height of 810.
                                    followHelper.showGiftEffect(chatMessage, NineShowApplication.getScreenWidth((Context) getActivity()), (NineShowApplication.getScreenWidth((Context) getActivity()) * 3 / 4));
                                }
                            }
                        }
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chatMessage.getHotprice());
                        }
                        // Room types 8, 10 and 19 refresh the hot value for every gift. The check
                        // below can refresh it a second time for the same message.
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10 || roomInfo.getRoomType() == 19)) {
                            if (attentionManager != null)
                                attentionManager.updateHotValue(roomInfo.getHotprice());
                        }
                        // Gifts to the artist refresh the hot value, except gift ids 2000084,
                        // 2000085 and 2000086.
                        if (chatMessage.getDstuid() == roomInfo.getArtistuid() && chatMessage.getGid() != 2000084
                                && chatMessage.getGid() != 2000085 && chatMessage.getGid() != 2000086) {
                            if (attentionManager != null)
                                attentionManager.updateHotValue(roomInfo.getHotprice());
                        }
                        break;
                    case 9:
                        // Only multipliers of 500 or more get the effect. The multiplier itself is
                        // passed as the gid of the synthetic message.
                        if (chatMessage.getWin_beishu() >= 500 && effectSetting.isWinEffectEnabled() && followHelper != null) {
                            ChatMessage winMessage = new ChatMessage();
                            winMessage.setGid(chatMessage.getWin_beishu());
                            winMessage.setSource_type(1);
                            followHelper.showWinEffect(winMessage);
                        }
                        break;
                    case 35:
                        break;
                    case 36:
                        if (giftManager != null) {
                            giftManager.updateGiftCount(chatMessage.getGid(), chatMessage.getGiftCount());
                        }
                        break;
                    case 49:
                        if (chatMessage.getOn_off() == 0) {
                            ToastUtils.show(getActivity(), "房间已关闭");
                            BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                            // Only on_off 0 closes the room. Any other value is ignored.
                            finish();
                        }
                        break;
                    case 45:
                    case 50:
                        BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    case 62:
                        if (chatMessage.getInVoiceLive() == 1) {
                            MBLiveRoomFragment bottomBar2 = bottomBar;
                            if (bottomBar2 != null) {
                                bottomBar2.switchToRoom(chatMessage.getInRid());
                            }
                        }

                        break;
                    case 63:
                        // NatureType 2 hides the anchor seat and 1 shows it, storing starKey
                        // first. Other values change nothing.
                        if (chatMessage.getNatureType() == 2) {
                            if (anchorSeatManager != null) {
                                anchorSeatManager.hideView();
                            }
                        } else if (chatMessage.getNatureType() == 1) {
                            starKey = chatMessage.getStarKey();
                            if (anchorSeatManager != null) {
                                anchorSeatManager.showView();
                            }
                        }
                        break;
                    case 81: {
                        if (NineShowApplication.currentUser != null && chatMessage.getUid() == NineShowApplication.currentUser.getUid()) {
                            // The new dan is stored only when it rises above the current user's
                            // dan. The upgrade is flagged for chatBarManager instead of being
                            // applied to currentUser here.
                            if (NineShowApplication.currentUser.getDan() < chatMessage.getDan()) {
                                if (chatBarManager != null) {
                                    chatBarManager.newDan = chatMessage.getDan();
                                    chatBarManager.danUpgraded = true;
                                }
                            }
                        }
                        break;
                    }
                    case 82:
                        chatBarManager.updateTimer(10);
                        break;
                    case 221:
                    case 222: {
                        LiveEventManager manager = eventManager;
                        if (manager != null) {
                            manager.onMessage(chatMessage);
                        }
                        break;
                    }
                    case 11:
                        if (!isHidden2) {
                            updateCharm(chatMessage.getGiftCount());
                        }
                        break;
                    case 12: {
                        // Type 12 is forwarded only while hidden is set.
                        if (hidden) {
                            if (null != bottomController) {
                                bottomController.onMessage(chatMessage);
                            }
                        }
                        break;
                    }
                    case 13:
                        updateHotInfo(chatMessage);
                        if (attentionManager != null) {
                            attentionManager.updateHotValue(roomInfo.getHotprice());
                        }
                        break;
                    case 14: {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getDstuid()) {
                            NineShowApplication.currentUser.setManagerLevel(1);
                        }
                        break;
                    }
                    case 15: {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getDstuid()) {
                            NineShowApplication.currentUser.setManagerLevel(0);
                        }
                        break;
                    }
                    case 16: {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getDstuid()) {
                            CommonUtils.showToast("您被禁言");
                            chatController2.isForbidden = true;
                        }
                        break;
                    }
                    case 17: {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getDstuid()) {
                            CommonUtils.showToast("您被解除禁言");
                            chatController2.isForbidden = false;
                        }
                        break;
                    }
                    case 18:
                        if (UserUtils.isSelf(chatMessage.getDstuid())) {
                            if (RoomTypeUtils.isLinkMicRoom(roomType)) {
                                // The link-mic connection is dropped only when the manager's
                                // status is not -1, and only in link-mic room types.
                                if (micConnectManager != null && micConnectManager.getStatus() != -1) {
                                    ConnectVoiceHelper.disconnect(roomId);
                                }
                            }
                            CommonUtils.showToast("您被踢出房间");
                            // Finishing is delayed by 800 ms after the toast, and runs on
                            // messageHandler.
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveRoomFragment2.this.finish();
                                }
                            }, 800L);
                        }
                        break;
                    case 19: {
                        int code = chatMessage.getCode();
                        // Code 200 is accepted silently. Code 2 means another login, and every
                        // other code ends the room with its code shown.
                        if (code != 200) {
                            if (code == 2) {
                                ToastUtils.show(getActivity(), "您的帐号在其他地方登录了，直播间连接已断开。");
                                finish();
                            } else {
                                ToastUtils.show(getActivity(), "账号异常，请重新登录   code = " + code);
                                finish();
                            }
                        }
                        break;
                    }
                    case 21:
                    case 41:
                    case 56:
                        break;
                    case 31:
                        if (roomInfo != null) {
                            roomInfo.setFans_count(chatMessage.getAttCount());
                        }
                        if (getActivity() != null && !getActivity().isFinishing() && chatMessage.getAttCount() > 0) {
                            if (attentionManager != null)
                                attentionManager.updateUserCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
                        break;
                    case 59:
                        if (roomInfo != null) {
                            roomInfo.setSendType(chatMessage.getSendType());
                        }
                        break;
                    case 71:
                        if (!isHidden2) {
                            RedPacket redPacket = new RedPacket();
                            redPacket.setRedbag_downtime(chatMessage.getRedbag_downtime());
                            redPacket.setRedbag_key(chatMessage.getRedbag_key());
                            redPacket.setRedbag_count(chatMessage.getRedbag_count());
                            redPacket.setRedbag_status(chatMessage.getRedbag_status());

                            // The red packet panel is built once, from the first packet, and never
                            // after the live has ended. Later packets only update it.
                            if (coinHelper == null) {
                                if (!isLiveEnded) {
                                    roomInfo.setRedbag(redPacket);
                                    coinHelper = new RedPacketPanel(getActivity(), contentLayout, roomInfo);
                                }
                            } else {
                                coinHelper.updateRedPacket(redPacket);
                            }
                        }
                        break;
                    case 79:
                        if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10) {
                            if (bannerView != null) {
                                bannerView.setVisibility(View.VISIBLE);
                                // Only banner items of type -1 are treated as ActivityInformation,
                                // and only the one whose id matches is overwritten.
                                for (BannerItem bannerItem : bannerQueue) {
                                    if (bannerItem.getType() == -1) {
                                        ActivityInformation information = (ActivityInformation) bannerItem;
                                        if (information.getId() == chatMessage.getId()) {
                                            information.setId(chatMessage.getId());
                                            information.setActivity_type(chatMessage.getActivity_type());
                                            information.setCurGeneration(chatMessage.getCurGeneration());
                                            information.setOpenType(chatMessage.getOpenType());
                                            information.setPosterbg(chatMessage.getPosterbg());
                                            information.setPosterurl(chatMessage.getPosterurl());
                                            information.setTotalGeneration(chatMessage.getTotalGeneration());
                                            bannerView.notifyDataChanged();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 132:
                        if (noticeManager != null) {
                            noticeManager.onMessage(chatMessage);
                        }
                        break;
                    case 135: {
                        if (bannerView == null) return;
                        String tip = "";
                        Long costTime = chatMessage.getAnchoruseCardDownTime();
                        int v = chatMessage.getCard_type();

                        // A non-positive countdown leaves the banner queue unchanged. A card type
                        // other than 1, 2 or 3 gets an empty tip.
                        if (costTime > 0L) {
                            bannerView.setVisibility(View.VISIBLE);
                            if (v == 1) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_singtip);
                            } else if (v == 2) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_dancetip);
                            } else if (v == 3) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_gametip);
                            }
                            // The countdown is converted from milliseconds to seconds. For
                            // example, 90000 becomes 90.
                            BannerItemImpl orElse = new BannerItemImpl(3, costTime / 1000L);
                            orElse.setTip(tip);
                            UserBase r = NineShowApplication.currentUser;
                            // For users with is_old_user above 0 and a non-empty queue, the new
                            // item goes second so the current first item keeps its place.
                            // Otherwise it goes first.
                            if (r != null && r.getIs_old_user() > 0 && bannerQueue.size() > 0) {
                                bannerQueue.add(1, orElse);
                            } else {
                                bannerQueue.addFirst(orElse);
                            }
                            bannerView.notifyDataChanged();
                        }
                        break;
                    }
                    case 201:
                        if (chatMessage.getType().equals("1")) {
                            ToastUtils.showSuccess(getActivity(), "解救成功");
                        }

                        // An open dialog is cancelled, and this shows the success toast even when
                        // the type check above already showed it.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                            ToastUtils.showSuccess(getActivity(), "解救成功");
                        }

                        if (!isHidden2) {
                            if (contentView2 != null) {
                                contentView2.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case 210: {
                        VoiceData data = chatMessage.getAudoData();

                        // Voice data is handled only in room types 18 and 19, and only when both
                        // roomInfo and the data are present.
                        if (roomInfo == null || data == null || !(roomType == 19 || roomType == 18))
                            break;
                        // The mic manager is created lazily from the first voice data. Later data
                        // updates it and then refreshes it, which the first call does not do.
                        if (null == micManager) {
                            micManager = new VoiceMicManager(getActivity(), micAreaView, micContainer, bottomView, roomInfo, false);
                            micManager.setListener(this);
                            if (roomType == 18) {
                                ViewVisibilityUtil.setVisibility(giftButton, View.GONE);
                                micManager.setRoomType(18);
                            } else if (roomType == 19) {
                                ViewVisibilityUtil.setVisibility(giftButton, View.GONE);
                                micManager.setRoomType(19);
                            }
                            micManager.updateVoiceData(data);
                        } else {
                            micManager.updateVoiceData(data);
                            micManager.refresh();
                        }
                        onVoiceData(data);
                    }
                    break;
                    case 212: {
                        // A message without lian-mai info returns before any seat or mic state
                        // changes.
                        if (chatMessage.getVoiceLianMaiInfo() == null) {
                            return;
                        }
                        updateVoiceLianMai(chatMessage);
                        if (null != micManager) {
                            micManager.updateLianMai(chatMessage);
                        }
                    }
                    break;
                    case 219:
                        if (anchorSeatManager != null) {
                            anchorSeatManager.updateScore(chatMessage.getScoreBean());
                        }
                        break;
                    case 240:
                        if (taskView != null) taskView.updateTask(chatMessage.getLiveTaskBean());

                        break;
                    case 336:
                        if (getActivity() != null) {
                            try {
                                ((MBLiveRoomActivity) getActivity()).setLiveRoomBg(-1, chatMessage.getUrl());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case 421: {
                        if (chatMessage.getWealthGradeResult() != null) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                break;
                            }
                            if (wealthGradeAnimator == null) {
                                // The animator instance is fetched once and kept. Its root view is
                                // attached afterwards if it was missing.
                                wealthGradeAnimator = WealthGradeAnimator.getInstance(getActivity(), rootView);
                            }
                            if (rootView != null && wealthGradeAnimator.getRootView() == null) {
                                wealthGradeAnimator.setRootView(rootView);
                            }
                            if (!TextUtils.isEmpty(roomId)) {
                                wealthGradeAnimator.setRoomId(roomId);
                            }
                            wealthGradeAnimator.showResult(chatMessage.getWealthGradeResult());
                        }
                        break;
                    }
                    case 501:
                        if (chatWindowManager != null) {
                            chatWindowManager.showGuildGameResult(chatMessage.getActiveGuildGameResult());
                        }
                        break;
                    case 505:
                        if (guardHelper != null && chatMessage.getOldUserReturnBean() != null) {
                            guardHelper.showOldUserReturn(chatMessage.getOldUserReturnBean());
                        }
                        break;
                    case 1001: {
                        // Without roomInfo, an entry message neither updates the user nor plays
                        // effects.
                        if (roomInfo == null) return;

                        UserBase r = NineShowApplication.currentUser;
                        // Only the current user's own entry copies the server-side wealth, rank
                        // and guard data into currentUser and roomInfo.
                        if (r != null && r.getUid() == chatMessage.getUid()) {
                            NineShowApplication.currentUser.setWealthlevel(CommonUtils.getWealthLevel(chatMessage.getWealth()));
                            NineShowApplication.currentUser.setWealth(chatMessage.getWealth());
                            NineShowApplication.currentUser.setManagerLevel(chatMessage.getManagerLevel());
                            NineShowApplication.currentUser.setDan(chatMessage.getDan());
                            NineShowApplication.currentUser.setGrade(chatMessage.getGrade());
                            NineShowApplication.currentUser.setStar(chatMessage.getStar());
                            NineShowApplication.currentUser.setIdentity(chatMessage.getSrcidentity());
                            roomInfo.setLoveLevel(chatMessage.getLoveLevel());
                            roomInfo.setScore(chatMessage.getScore());
                            roomInfo.setGuardId(chatMessage.getGuardId());
                            roomInfo.setGuardLevel(chatMessage.getGuardLevel());

                            // A score of exactly 20 with love level 0 triggers the fans tip.
                            if (roomInfo.getScore() == 20 && roomInfo.getLoveLevel() == 0) {
                                if (attentionManager != null) {
                                    attentionManager.showFansTip();
                                }
                            }

                            refreshUserInfo();
                        }
                        if (!TextUtils.isEmpty(chatMessage.getSpecialId()) && !isHidden2
                                && getActivity() != null && !getActivity().isFinishing()) {
                            luckyBoxManager = SvgaGiftAnimator.getInstance(getActivity(), giftSvgaView);
                            luckyBoxManager.enqueue(chatMessage);
                        }

                        if (enterEffectManager != null && !isHidden2) {
                            enterEffectManager.onUserEnter(chatMessage);
                        }

                        // Entry animations are not played for stealth-card entries or when no user
                        // is logged in.
                        if (!isHidden2 && chatMessage.getStealthCard() != 1 && NineShowApplication.currentUser != null) {
                            if (giftAnimationManager != null) {
                                giftAnimationManager.play(chatMessage);
                            }
                        }
                        if (chatMessage.getRoomcount() > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(chatMessage.getRoomcount());
                                    attentionManager.updateUserCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }

                        // Entries from uids below 10,000,000 stop here, which matches the display
                        // rule above.
                        if (chatMessage.getUid() < 10_000_000) return;
                        break;
                    }
                    case 1006:
                        if (roomInfo != null) {
                            AppLog.debug("MESSAGE_ACHIEVE_EFFECT----- show");
                            followHelper.showAchieveEffect(chatMessage);
                        }
                        break;
                    case 1008:
                        // This handles the same gift work as types 8 and 1010, and then refreshes
                        // the gift state.
                        if (effectSetting.isGiftEffectEnabled()) {
                            if (bannerHelper != null) {
                                AppLog.info("MBLiveGiftViewNewManager", "添加到消息队列  chatMsg = " + bannerHelper.getGiftQueue().getGiftKey(chatMessage));
                                bannerHelper.getGiftQueue().add(chatMessage);
                                onGiftQueued(bannerHelper.getGiftQueue().getGiftKey(chatMessage));
                            }
                            if (roomInfo != null && followHelper != null) {
                                if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10 && !isHidden2) {
                                    followHelper.showGiftEffect(chatMessage, NineShowApplication.getScreenWidth((Context) getActivity()), (NineShowApplication.getScreenWidth((Context) getActivity()) * 3 / 4));
                                }
                            }
                        }
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chatMessage.getHotprice());
                        }
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10 || roomInfo.getRoomType() == 19)) {
                            if (attentionManager != null)
                                attentionManager.updateHotValue(roomInfo.getHotprice());
                        }
                        if (chatMessage.getDstuid() == roomInfo.getArtistuid() && chatMessage.getGid() != 2000084
                                && chatMessage.getGid() != 2000085 && chatMessage.getGid() != 2000086) {
                            if (attentionManager != null)
                                attentionManager.updateHotValue(roomInfo.getHotprice());
                        }
                        refreshGiftState();
                        break;
                    case 1009: {
                        // Seat index 1 is set before showLianMai reads it.
                        lianMaiSeatIndex = 1;
                        showLianMai(true);
                        break;
                    }
                    case 1100:
                        if (chatMessage.getRoomcount() > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(chatMessage.getRoomcount());
                                    attentionManager.updateUserCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }
                        break;
                    case 1101: {
                        JSONObject obj = chatMessage.getJsonObj();
                        if (obj == null) return;
                        final int voiceUserCount = obj.optInt("roomcount");
                        if (voiceUserCount > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(voiceUserCount);
                                    attentionManager.updateUserCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }
                        break;
                    }
                    case 3001: {
                        int i = chatMessage.getCode();
                        if (i == 3) {
                            ToastUtils.show(getActivity(), "您说话太快了,我想静静了～");
                        } else if (i == 8 || i == 1) {
                            ToastUtils.show(getActivity(), "您已经被禁言了。");
                        } else {
                            ToastUtils.show(getActivity(), "发送内容包含敏感词");
                        }
                        break;
                    }
                    case 4001: {
                        int type = chatMessage.getCode();
                        // Only code 3 offers to remove the other user from the blacklist. The user
                        // removed is the current target user at the time of confirmation.
                        if (type == 3) {
                            CommonUtils.showConfirmDialog(getActivity(), "确定", "取消", "对方已被您拉黑，是否将其从黑名单内移出？", 1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String mUserId) {
                                    GiftEffectManager.removeFromBlacklist(0, Long.valueOf(LiveRoomFragment2.this.getTargetUser().getUid()).longValue());
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                        } else if (type == 4) {
                            ToastUtils.show(getActivity(), "你已被对方拉黑！");
                        } else if (type == 8) {
                            ToastUtils.show(getActivity(), "发送失败，发送内容包含敏感词！");
                        } else if (type == 2) {
                            ToastUtils.show(getActivity(), "发送失败，发送内容疑似广告!");
                        } else if (type == 1) {
                            ToastUtils.show(getActivity(), "您已被禁言!");
                        } else {
                            ToastUtils.show(getActivity(), "聊天信息异常！code = " + chatMessage.getCode());
                        }
                        break;
                    }
                    case 23:
                        if (sofaManager != null) {
                            // For a stealth occupant, the seat is refreshed with empty avatar and
                            // headframe values.
                            if (chatMessage.getStealthState() == 1) {
                                sofaManager.refreshSeatPanel(chatMessage.getGid(), chatMessage.getNickname(), "", "",
                                        chatMessage.getGiftCount());
                            } else {
                                sofaManager.refreshSeatPanel(chatMessage.getGid(), chatMessage.getNickname(),
                                        chatMessage.getAvatarUrl120(), chatMessage.getHeadframe(),
                                        chatMessage.getGiftCount());
                            }
                        }
                        break;
                    case 24: {
                        if (NineShowApplication.currentUser != null && chatMessage.getUpdateUsers() != null) {
                            for (UserBase base : chatMessage.getUpdateUsers()) {
                                // The balance is refreshed once for each update entry that matches
                                // the current user.
                                if (NineShowApplication.currentUser.getUid() == base.getUid()) {
                                    NineShowApplication.currentUser.setMoney(base.getMoney());
                                    NineShowApplication.currentUser.setTokencoin(base.getTokencoin());
                                    giftManager.refreshBalance();
                                }
                            }
                        }
                        break;
                    }
                    case 25:
                        if (chatMessage.getRoomheader() == 1) {
                            if (runwayMessageView != null) {
                                runwayMessageView.showMessage(chatMessage);
                            }
                        } else {
                            if (runwayMessageFormatter != null) {
                                runwayMessageFormatter.showMessage(chatMessage);
                            }
                        }
                        break;
                    case 26:
                        break;
                    case 46: {
                        AppLog.debug("up ---------");
                        // The stream URL is video_linedown followed by video_flow, or followed by
                        // the anchor rid when video_flow is empty.
                        String url = TextUtils.isEmpty(chatMessage.getVideo_flow()) ? chatMessage.getVideo_linedown() + chatMessage.getAnchorRid() : chatMessage.getVideo_linedown() + chatMessage.getVideo_flow();
                        if (anchorSeatManager != null && (!isHidden2) && roomInfo.getRoomType() == 8) {
                            anchorSeatManager.showView();
                        }
                        bottomBar.playVoiceStream("" + chatMessage.getAnchorRid(), chatMessage.getVideo_linedown(), url,
                                chatMessage.getVideo_line());
                        bottomBar.updateMicButton(isFullScreen, giftButton, true);
                        BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                        if (giftManager != null) {
                            giftManager.onMicUserChanged(chatMessage.getUid(), chatMessage.getNickname());
                        }
                        switchVoiceRoom("" + chatMessage.getAnchorRid());
                        break;
                    }
                    case 47: {
                        RoomInfo myRoomInfo = roomInfo;
                        // The mic rid is compared numerically with the message rid. Only then does
                        // the room return to its own rid and the voice stream stop.
                        if (myRoomInfo != null && myRoomInfo.getVoiceMicInfo() != null
                                && !TextUtils.isEmpty(chatMessage.getRid())
                                && (Integer.parseInt(chatMessage.getRid()) == roomInfo.getVoiceMicInfo().getMicRid())) {
                            switchVoiceRoom("" + roomInfo.getRid());
                            bottomBar.stopVoiceStream();
                        }

                        BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    }
                    case 94:
                        if (chatMessage.getIs_pk() == 1) {
                            chatBarManager.showPk(chatMessage.getmPkData());
                        } else if (chatMessage.getIs_pk() == 2) {
                            chatBarManager.endPk();
                            bottomBar.updatePkView(null);
                            chatBarManager.showPkResult(chatMessage, this);
                            chatBarManager.updatePkState(chatMessage.getPkresult());
                            loadPkData(roomId);
                        } else if (chatMessage.getIs_pk() == 3) {
                            chatBarManager.showPk(chatMessage.getmPkData());
                        }
                        // The last is_pk value is recorded even when it is none of 1, 2 or 3.
                        currentStep = chatMessage.getIs_pk();
                        break;
                    case 95:
                        chatBarManager.updateTimer(chatMessage.getTimer_num());
                        break;
                    case 96:
                        chatBarManager.updatePkPrice("" + chatMessage.getPkPriceAnchorUid(), chatMessage.getPkPrice(),
                                chatMessage.getUserReward());
                        break;
                    case 97: {
                        if (chatMessage.getSaveType() == 1 || chatMessage.getSaveType() == 2) {
                            if (TextUtils.isEmpty(chatMessage.getSaveRid())) return;
                            // The rid is compared as a string. The blackhouse state is cleared
                            // only for this room, but the PK state is updated for any rid.
                            if (chatMessage.getSaveRid().equals("" + roomInfo.getRid())) {
                                roomInfo.setBlackHouse(0);
                                roomInfo.setBhouse(null);
                            }
                            chatBarManager.updatePkState("" + chatMessage.getSaveRid());
                            if (isAdded()) {
                                if (attentionManager != null) {
                                    attentionManager.updateRoomInfo(roomInfo);
                                }
                            }
                        } else if (chatMessage.getSaveType() == 3 || chatMessage.getSaveType() == 4) {
                            PKBlackHouse phouse = chatMessage.getBhouse();
                            // Only status "1" marks the blackhouse as active. Any other status
                            // clears the flag, while the house object is still stored.
                            if ("1".equals(phouse.getStatus())) {
                                roomInfo.setBlackHouse(1);
                            } else {
                                roomInfo.setBlackHouse(0);
                            }
                            roomInfo.setBhouse(phouse);


                            if (isAdded()) {
                                if (attentionManager != null) {
                                    attentionManager.updateRoomInfo(roomInfo);
                                }
                            }
                        }
                    }
                    break;
                    case 98: {
                        if (chatMessage.getWin_beishu() >= 500 && effectSetting.isWinEffectEnabled()) {
                            followHelper.showLuckyEffect(chatMessage);
                        }
                        if (chatMessage.getHotprice() > 0) {
                            if (attentionManager != null) {
                                attentionManager.updateHotValue(chatMessage.getHotprice());
                            }
                        }
                    }
                    break;
                    case 99:
                        if (roomInfo.getSigned() == 1) {
                            // The love guide applies only to signed rooms. Message 3 is scheduled
                            // 5 seconds later only if the guide was actually shown.
                            if (chatMessage.getScore() == 20 && chatMessage.getLoveLevel() == 0) {
                                if (attentionManager != null && attentionManager.showLoveGuide(isLiveEnded)) {
                                    messageHandler.sendEmptyMessageDelayed(3, 5000L);
                                }
                            } else if (chatMessage.getLoveLevel() > 0) {
                                roomInfo.setLoveLevel(chatMessage.getLoveLevel());
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 80001: {
                RoomInfo myRoomInfo = roomInfo;
                if (myRoomInfo != null && myRoomInfo.getAudoData() != null) {
                    onVoiceData(roomInfo.getAudoData());
                }
                break;
            }
            case 80004:
                ChatMessage entity = new ChatMessage();
                // Id 1000 is a local system message built here and is never sent by the server.
                entity.setMsgId(1000);
                entity.setContent("聊天服务器连接失败，正在重新连接...");
                showMessage(entity);
                break;
            default:
                break;
        }
    }

}
