package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.UserReturnPayActivity;
import com.ixvavel.sixninexiu.adapter.AudienceListAdapter;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.listener.GiftListener;
import com.ixvavel.sixninexiu.common.stats.EventStatistics;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.GuardHelper;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveLevelHelper;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MicHelper;
import com.ixvavel.sixninexiu.common.util.NickNameEditor;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.ProgressHelper;
import com.ixvavel.sixninexiu.common.util.RankHelper;
import com.ixvavel.sixninexiu.common.util.RechargeDialogController;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.RewardVideoManager;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.ShareHelper;
import com.ixvavel.sixninexiu.common.util.SvgaGiftAnimator;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.LoadingDialog;
import com.ixvavel.sixninexiu.view.S10GuessCardView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alphaVideo.VideoGiftView;
import com.ixvavel.sixninexiu.view.banner.live.BannerItem;
import com.ixvavel.sixninexiu.view.banner.live.BannerItemImpl;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.dialog.TeensModelDialog;
import com.ixvavel.sixninexiu.view.liveroom.WebViewScrollImpl;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

// Live room fragment: its views, helpers, message handler, mic listener and the activity banner.
public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost,
        PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {
    /**
     * Used as a message code and a flag name. Its value must not clash with the other codes the
     * handler switches on.
     */
    private static final int isShowingPk = 14;
    private static final int MSG_CHECK_LOGIN = 16;
    private static final String HTTPS_PREFIX = "https://";
    private static final int MSG_FOLLOW_PROMPT = 51;
    private static final int MSG_SHOW_REWARD = 104;
    private static final int MSG_REFRESH_LIST = 105;
    private static final int MSG_REFRESH_ANCHOR = 106;
    private static final int DELAY_MS = 1000;
    private static final int DELAY_MILLIS = 2000;
    private static final String ALPHA_VIDEO_SHOWN_KEY;
    private static final String TAG;
    private MBInputDialogHelper inputDialogHelper;
    private View backgroundView;
    TextViewRunway runwayView;
    public LiveBottomBar bottomBar;
    private RelativeLayout bottomLayout2;
    View hView;
    private MBLiveSofaManager sofaManager;
    private RelativeLayout topLayout;
    View chatContainer;
    private ViewStub chatStub;
    private LinearLayout infoLayout;
    View bottomLayout;
    private ImageView giftButton;
    private ViewStub enterAnimLayout;
    private ImageView iconImage;
    View runwayLayout;
    private TextView countText;
    private S10GuessCardView guessCardView;
    View coverView;
    private ImageView closeButton;
    private GuardHelper guardHelper;
    private ImageView actionIcon;
    public boolean isFullScreen;
    private ImageView anchorBadgeIcon;
    private ViewStub giftEffectStub;
    private GiftListener giftListener;
    public View micContainer;
    private ViewStub audienceStub;
    private HorizontalListView seatList;
    private VideoGiftView giftArView;
    private LiveTaskCollerView taskView;
    private ViewStub sofaStub;
    private View rankLayout;
    private AudienceListAdapter audienceAdapter;
    private ViewStub floatContentStub;
    private ImageView avatarView;
    private LiveAuditoriumView auditoriumView;
    public AnchorInfo anchorInfo;
    private TextView titleText;
    private AlertDialog alertDialog;
    private LiveGiftManager liveGiftManager;
    private GiftEffectManager giftEffectManager;
    public ImageView micIcon;
    private Dialog buyingDialog;
    private NickNameEditor nickNameEditor;
    private PersonalActionManager personalActionManager;
    private RelativeLayout giftLayout;
    public PopupWindow.OnDismissListener dismissListener;
    private AlertDialog dialog;
    private PrivateChatPanel privateChatPanel;
    private Dialog waitDialog;
    private RedPacketPanel redPacketPanel;
    Bitmap shotBitmap;
    public ImageView avatarImage;
    protected OverlayListener bannerPresenter;
    Bitmap coverBitmap;
    private FrameLayout contentLayout;
    protected BannerAdapter bannerAdapter;
    Bitmap headBitmap;
    private ViewStub floatContentStub2;
    private MicHelper micHelper;
    Bitmap codeBitmap;
    private ViewStub inputLayoutStub;
    private ArrayList<UserBase> pendingUsers;
    private View lockView;
    private ViewStub lockLayoutStub;
    private ChargeGuideHelper dialogHelper;
    private TeensModelDialog teensDialog;
    private TextView countText2;
    private String roomId;
    private FrameLayout danmuContainer;
    private int heightValue;
    private int lianMaiSeatIndex;
    private int roomType;
    private LoginHelper loginHelper;
    public RoomInfo roomInfo;
    private boolean isPkShowing;
    private View headerView;
    private MicConnectManager micConnectManager;
    private PopupWindow popupWindow;
    private BannerView bannerView;
    private WebViewScrollImpl webViewScroll;
    private MBLiveMoreDialog moreDialog;
    private UserBase currentUser;
    private View webContainer;
    private LoadingDialog loadingDialog;
    public EffectSettingManager dataCallback;
    private RankHelper rankHelper;
    private LiveGiftVideoManager giftVideoManager;
    private boolean isAttached;
    private ShareHelper shareHelper;
    private TextView nameText;
    private ViewStub stubView;
    private SvgaGiftAnimator svgaGiftAnimator;
    private AlertDialog confirmDialog;
    private GiftPanel giftPanel;
    private PkRankManager eventManager;
    private SeekBar seekBar;
    private View inputLayout;
    private ActionCallbacks actionCallbacks;
    private TextView hintText;
    private View topView;
    protected FloatPanelController floatPanelController;
    private View bottomPanel;
    private TreasureChestPopup treasureChestPopup;
    private LiveRoomChatAdapter chatAdapter;
    private String chatUrl;
    private View giftView;
    private String lastRoomKey;
    public View bottomView;
    public View contentView;
    private ActivityInformation danInfo;
    public View musicView;
    private PageHelper pageHelper;
    private SVGAImageView svgaView;
    public View floatClickView;
    public ChatPermission chatController2;
    private LiveLevelHelper liveLevelHelper;
    private RecyclerView recyclerView;
    private ChatSender attentionManager;
    private RunwayMessageView runwayMessageView;
    private XCDanmuView danmuView;
    private KeyboardVisibilityListener keyboardListener;
    private XCDanmuView danmuView2;
    private PopupWindow followTipPopup;
    private SVGAImageView svgaGiftView;
    private View chatBar;
    private int menuWidth;
    private WealthGradeAnimator wealthGradeAnimator;
    private View menuView;
    private int liveState;
    private String screenshotFileName;
    private View followView;
    private ViewPager viewPager;
    private ImageView chatHeightIcon;
    private PlayerHelper playerHelper;
    private ViewStub rankStub;
    private ProgressHelper progressHelper;
    private ImageView anchorIcon;
    private int currentStep;
    private LoadingHelper loadingHelper;
    private View seatView;
    private RunwayMessageFormatter runwayMessageFormatter;
    private final PrefsStore prefsStore = new PrefsStore(NineShowApplication.appContext, "nslive");
    private List<UserBase> userList = new ArrayList<>();
    private boolean isFirstLoad = false;
    private boolean dataLoaded = false;
    public boolean isLiveFunctionsShown = false;
    private boolean isUserListLoaded = false;
    private boolean immortalWaterState = false;
    private boolean hasPendingUsers = false;
    public boolean isHidden = false;
    public boolean isLoading = false;
    private boolean isChatPanelShowing = false;
    private boolean isAudience = false;
    private final int msgUpdateShare;
    private final int msgBindRoomInfo;
    private final int msgHideLoveFans;
    private final int msgDismissLoading;
    private boolean hasMore;
    private final int msgResetClosing;
    private boolean isFirstShow;
    public String voiceKey;
    private boolean isInputVisible;
    private boolean isHidden2;
    private boolean hasNewMessage;
    private int hostFlag;
    private boolean defaultVisible;
    private int selectedIndex;
    private int lastCount;
    private int micNumber;
    private JSONArray pendingArray;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean isGiftShowing;
    private boolean isFirstResume;
    private boolean canShowBanner;
    private LinkedList<BannerItem> bannerQueue;
    int itemCount;
    private boolean isFirstEnter;
    private boolean isClosing;
    private boolean isLockShowing;
    public boolean isMenuShowing;
    public boolean inputLayoutShowing;
    String[] permissions;
    private boolean isFirstGuide;
    private MicConnectManager.MicStateListener micStateListener;

    static {
        // Key made of the current user's uid and the current date
        UserBase user = NineShowApplication.currentUser;
        // Runs once, when the class loads. The uid and date are captured at that moment and do not
        // follow later logins or a change of day. With no current user the key starts with an
        // empty uid, so it looks like "-" followed by the date.
        ALPHA_VIDEO_SHOWN_KEY = (user == null ? "" : String.valueOf(user.getUid())) + "-" + CommonUtils.getCurrentDate();
        TAG = LiveRoomFragment2.class.getSimpleName();
    }

    /**
     * The instance message codes (2, 3, 5, 6, 11) set here must stay equal to the literal case
     * labels in the handler below. Changing one without the other leaves that message unhandled.
     */
    public LiveRoomFragment2() {
        msgUpdateShare = 2;
        msgBindRoomInfo = 5;
        msgHideLoveFans = 3;
        msgDismissLoading = 11;
        hasMore = false;
        msgResetClosing = 6;
        isFirstShow = true;
        voiceKey = "";
        isInputVisible = false;
        isHidden2 = false;
        hasNewMessage = false;
        hostFlag = 0;
        defaultVisible = true;
        selectedIndex = 0;
        lastCount = -1;
        micNumber = -1;
        pendingArray = null;
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Cases 0, 2, 3, 5, 6 and 11 are written as literals. Case 2000 is reached through
                // DELAY_MILLIS, so its label is a delay value used as a message code.
                switch (msg.what) {
                    case 0:
                        // Merges pending users only after the list has loaded and nothing is still
                        // pending. Otherwise the message is dropped, not requeued.
                        if (!isUserListLoaded || hasPendingUsers) return;
                        // Appends rather than replaces. Posting this message twice for the same
                        // batch adds the users twice.
                        userList.addAll(pendingUsers);
                        if (auditoriumView != null) {
                            auditoriumView.setUserList(userList);
                        }
                        break;
                    case 2:
                        ShareInfo shareInfo = (ShareInfo) msg.getData().getSerializable("shareinfo");
                        // Expects a ShareInfo under "shareinfo" in the message data and a non-null
                        // roomInfo.
                        roomInfo.setShare(shareInfo);
                        break;
                    case 3:
                        if (attentionManager != null && getActivity() != null) {
                            attentionManager.hideLoveFans(getActivity(), isAudience);
                        }
                        break;
                    case 5:
                        if (attentionManager != null) {
                            attentionManager.bindRoomInfo(roomInfo);
                        }
                        break;
                    case 6:
                        // Clears the closing flag. While it is set, the chat refresh jumps to the
                        // bottom whatever the scroll position.
                        isClosing = false;
                        break;
                    case MSG_SHOW_REWARD:
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Counted before the dialog is built, so every attempt that gets past the
                        // activity check is counted.
                        NineShowApplication.noviceDialogCount++;
                        RechargeDialogController rechargeDialogController = new RechargeDialogController();
                        rechargeDialogController.showNoviceDialog(getActivity());
                        break;
                    case MSG_REFRESH_LIST:
                        // All five conditions must hold before anything is flushed. In every case
                        // hasNewMessage is cleared and the next tick is scheduled below.
                        if (hasNewMessage && getActivity() != null && !getActivity().isFinishing() && chatAdapter != null && recyclerView != null) {
                            // With hasMore set, pending messages are flushed and the whole list is
                            // refreshed without checking scroll position.
                            if (hasMore) {
                                chatAdapter.flushPendingMessages();
                                refreshChatList();
                            } else {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                                // Jumps to the bottom only when the reader is already near it.
                                // With 20 items the last visible position must be above 16, so 17
                                // to 19; at 16 or below, new messages are flushed without
                                // scrolling. isClosing forces the jump.
                                if (lastVisiblePosition > chatAdapter.getItemCount() - 4 || isClosing) {
                                    chatAdapter.flushPendingMessages();
                                    scrollChatToBottom();
                                } else {
                                    chatAdapter.flushPendingMessages();
                                    // The lock view that signals unseen messages is shown only
                                    // while the room is not hidden.
                                    if (!isHidden2) {
                                        showLockView();
                                    }
                                }
                            }
                        }
                        // Reset on every tick, so messages that arrive between ticks are picked up
                        // at most one second later.
                        hasNewMessage = false;
                        // Reschedules itself. Once started, this loop runs every DELAY_MS (1000
                        // ms) until MSG_REFRESH_LIST is removed from the handler.
                        messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, DELAY_MS);
                        break;
                    case MSG_REFRESH_ANCHOR:
                        startAlphaVideo();
                        break;
                    case 10011:
                        RewardVideoManager.getInstance().showRewardVideo();
                        break;
                    case 11:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case MSG_FOLLOW_PROMPT:
                        // roomInfo is read without a null check, so this message must only be sent
                        // after roomInfo is set. No tip is shown when the user already follows,
                        // when the room is hidden, or when teenager mode restricts it.
                        if (!roomInfo.isfollow() && !isHidden2 && !AppSwitchHelper.TeenagerModeChecker.isRestricted()) {
                            showFollowTips();
                        }
                        break;
                    case DELAY_MILLIS:
                        if (AppSwitchHelper.TeenagerModeChecker.isEnabled()) {
                            // Created lazily and reused, and isShowing prevents a second show if
                            // the message arrives again.
                            if (teensDialog == null) teensDialog = new TeensModelDialog(getActivity());
                            if (!teensDialog.isShowing()) {
                                teensDialog.show();
                            }
                        }
                        break;
                    case MSG_CHECK_LOGIN:
                        // Drops any further queued login checks, so one heartbeat goes out per
                        // handled message.
                        messageHandler.removeMessages(MSG_CHECK_LOGIN);
                        // When the check passes, the heartbeat is sent only if the mic manager
                        // asks for one. When it fails, the heartbeat is always sent.
                        if (LoginChecker.check(roomType)) {
                            if (MicConnectManager.getInstance().needsHeartbeat) sendHeartbeat();
                        } else {
                            sendHeartbeat();
                        }
                        break;
                }
            }
        };
        isGiftShowing = false;
        isFirstResume = true;
        canShowBanner = true;
        bannerQueue = new LinkedList<>();
        itemCount = -1;
        isFirstEnter = true;
        isClosing = false;
        isLockShowing = false;
        isMenuShowing = false;
        inputLayoutShowing = false;
        permissions = null;
        isFirstGuide = true;
        micStateListener = new MicConnectManager.MicStateListener() {
            @Override
            public void onMicStateChanged(int state) {
                // Every state change first resets the layout: avatar and mic area hidden, bottom
                // and content shown. Only state 0 then adds the mic helper.
                ViewUtils2.hideView(avatarImage);
                ViewUtils2.hideView(micContainer);
                ViewUtils2.showView(bottomView);
                ViewUtils2.showView(contentView);
                if (state == 0) {
                    // One MicHelper is created per fragment and reused on later state-0 changes.
                    if (micHelper == null) {
                        micHelper = new MicHelper(getActivity());
                    }
                    micHelper.show();
                }
            }

            @Override
            public void onVolumeChanged(String string, float f, int i) {
                // Fetched lazily on the first volume callback. The value is then handed on to
                // applyFloatValue.
                if (micConnectManager == null) {
                    micConnectManager = MicConnectManager.getInstance();
                }
                applyFloatValue(string, f);
            }
        };
    }

    /**
     * Does nothing when no banner presenter was set.
     */
    private void releaseBanner() {
        if (bannerPresenter != null) {
            bannerPresenter.dismiss();
        }
    }

    private void onChargeGuideClick() {
        // The login and phone-state checks run in this order. Each failure redirects with request
        // code 12 and stops before the guide or any statistic event.
        if (!NineShowApplication.sharedHelper.isLogin()) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        // The guide needs both the helper and the banner view. Event 90026 below is still recorded
        // when either is missing.
        if (dialogHelper != null && bannerView != null) {
            EventStatistics.onEvent("95111");
            dialogHelper.showGuide(new ChargeGuideHelper.DismissCallback() {
                @Override
                public void dialogDismiss() {
                    if (NineShowApplication.currentUser != null) {
                        // Removing inside the for-each loop is followed at once by return, so the
                        // iterator is never advanced after the change. Only the first type-2 item
                        // is removed.
                        for (BannerItem item : bannerQueue) {
                            if (item.getType() == 2) {
                                bannerQueue.remove(item);
                                // Hides the banner once its last item is gone, then refreshes it.
                                if (bannerQueue.size() == 0) {
                                    bannerView.setVisibility(View.GONE);
                                }
                                bannerView.notifyDataChanged();
                                return;
                            }
                        }
                        // Reached only when no type-2 item was found. It stores today's date under
                        // the user's uid so setupBanner skips the charge guide for the rest of the
                        // day.
                        MySharedPrefs.write(NineShowApplication.appContext, NineShowApplication.currentUser.getUid() + "", "ChargeGuideHitData", CommonUtils.getTodayDate());
                        NineShowApplication.chargeGuidePending = false;
                    }
                }
            });
        }
        EventStatistics.onEvent("90026");
    }

    private void setupBanner() {
        if (bannerView == null) {
            return;
        }
        // Rebuilt from scratch on each call. Item order is: charge guide (2), returning user (1),
        // one-bag (4), then room activities. Click positions index into this same list.
        bannerQueue.clear();

        String str = "";
        if (NineShowApplication.currentUser != null) {
            // Stays empty for a logged-out user, so the date comparison below never matches.
            str = MySharedPrefs.read(NineShowApplication.appContext, NineShowApplication.currentUser.getUid() + "", "ChargeGuideHitData");
        }
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIsCharge() == 0) {
            if (NineShowApplication.currentUser.getIs_old_user() == 0) {
                // The charge guide is added for a non-paying, non-returning user, either when no
                // guide was recorded today or when a guide is still pending. Room 99003 never gets
                // it.
                if (!CommonUtils.getTodayDate().equals(str) || NineShowApplication.chargeGuidePending) {
                    if (roomInfo.getRid() != 99003) {
                        bannerQueue.add(new BannerItemImpl(2, 0L));
                    }
                }
            }
        }

        // Any positive is_old_user value adds the returning-user item. The click handler treats
        // value 1 differently from other values.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_old_user() > 0) {
            bannerQueue.add(new BannerItemImpl(1, 0L));
        }

        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIsOneBag() == 1) {
            bannerQueue.add(new BannerItemImpl(4, 0L));
        }

        // roomInfo must be non-null here.
        if (roomInfo.getActivity() != null) {
            danInfo = new ActivityInformation();
            // Takes the dan from the first "pks8" activity that has one. When none has a dan,
            // danInfo stays an empty object instead of null.
            for (int i = 0; i < roomInfo.getActivity().size(); i++) {
                if (TextUtils.equals(roomInfo.getActivity().get(i).getActivity_name(), "pks8")) {
                    if (roomInfo.getActivity().get(i).getDan() != null) {
                        danInfo.setDan(roomInfo.getActivity().get(i).getDan());
                        break;
                    }
                }
            }
            bannerQueue.addAll(roomInfo.getActivity());
        }

        // Room type 8 never shows the banner, even when items were queued. The data is still set,
        // so the queue and view stay in step.
        if (bannerQueue.size() > 0 && roomType != 8) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        bannerView.setData(bannerQueue);
        bannerView.setIndicatorIcons(R.drawable.select, R.drawable.default_select);
        bannerView.setAutoScrollInterval(5000L);
        bannerView.setOnItemClickLinstener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View imageView) {
                // The position indexes bannerQueue directly, so the view must show the list in the
                // same order.
                BannerItem bannerItem = bannerQueue.get(position);
                if (bannerItem.getType() == 1) {
                    // is_old_user equal to 1 goes to the reward check. Other positive values open
                    // the web dialog with the user's token appended to the URL.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_old_user() == 1) {
                        CommonUtils.checkOldUserReward(getActivity());
                        return;
                    }
                    ActivityInformation info = new ActivityInformation();
                    info.setActivity_name("回归奖励");
                    info.setActivity_type(2);
                    info.setOpenType(0);
                    info.setCurGeneration(0);
                    info.setTotalGeneration(0);
                    info.setPosterurl(NineShowApplication.currentUser != null
                            ? "https://www.liveroom.example/mobileapp/mobile2020_olduser/room?token=" + NineShowApplication.currentUser.getToken()
                            : "https://www.liveroom.example/mobileapp/mobile2020_olduser/room");
                    showActivityDialog(info);
                } else if (bannerItem.getType() == 2) {
                    onChargeGuideClick();
                } else if (bannerItem.getType() != 3) {
                    if (bannerItem.getType() == 4) {
                        if (!NineShowApplication.sharedHelper.isLogin()) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                            return;
                        }
                        // Login and permission prompts still run while hidden. Only the dialog
                        // itself is skipped.
                        if (isHidden2) return;
                        new RechargeDialogController().showNoviceDialog(getActivity());
                    } else {
                        // Rapid repeat taps are ignored before any login prompt.
                        if (CommonUtils.isShortInterval()) {
                            return;
                        }

                        if (!NineShowApplication.sharedHelper.isLogin()) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                            return;
                        }

                        // Non-ActivityInformation items of other types do nothing.
                        if (bannerItem instanceof ActivityInformation) {
                            ActivityInformation info = (ActivityInformation) bannerItem;

                            // Activity type 5 opens the guess dialog and ignores openType.
                            if (info.getActivity_type() == 5) {
                                if (eventManager != null) {
                                    eventManager.showGuessDialog();
                                }
                            } else if (info.getOpenType() == 0) {
                                if (info.getOld_user() == 1) {
                                    // Returning-user activities open the pay screen only while the
                                    // gate has not expired. Otherwise a toast says the activity
                                    // has expired.
                                    if (!UserReturnHelper.ActivityGate.isExpired()) {
                                        UserReturnPayActivity.Companion.startActivity(getContext());
                                    } else {
                                        ToastUtils.showToast("当前活动已过期");
                                    }
                                } else {
                                    handleActivityClick(info);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                                intent.putExtra("url", info.getPosterurl());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }
}
