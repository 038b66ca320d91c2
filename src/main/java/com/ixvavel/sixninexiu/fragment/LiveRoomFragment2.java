/*
 * Runs the interactive layer of a live room page: the chat list, footer buttons, activity banner
 * carousel, audience lists, and the gift, mic-seat, PK, sofa, red-packet and effect helpers drawn
 * over the video. Setup runs in three steps: onCreate reads the room id and type and requests chat
 * history, onCreateView inflates chatContainer and runs initView then initViews, and setEnterRoom
 * (called through setRoomInfo or resetRoom) binds everything that needs roomInfo and the host
 * bottomBar. Room events enter through dispatchMessage and are routed by message id to the chat
 * adapter, the mic-connect handler and the helpers. Broadcasts registered in addActions arrive in
 * onReceive and open or close panels. One main-thread Handler, messageHandler, runs the timed
 * work, such as the one-second chat flush loop, the 30-second heartbeat, the follow prompt and the
 * newbie prompts; finish, onDestroyView and onDestroy release the helpers and clear its queue.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.UserReturnPayActivity;
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity;
import com.ixvavel.sixninexiu.adapter.AudienceListAdapter;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.adapter.ShareAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.MBUserBaseResult;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.GiftListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.ApiConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.AudioHelper;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ConnectVoiceHelper;
import com.ixvavel.sixninexiu.common.util.EffectNotify;
import com.ixvavel.sixninexiu.common.util.EnterEffectManager;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.GiftViewManager;
import com.ixvavel.sixninexiu.common.util.GuardHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ImageUploader;
import com.ixvavel.sixninexiu.common.util.LiveChatCounter;
import com.ixvavel.sixninexiu.common.util.LiveGiftCounter;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveLevelHelper;
import com.ixvavel.sixninexiu.common.util.LiveRoomController;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.PlayEndDialog;
import com.ixvavel.sixninexiu.common.util.MessageFilter;
import com.ixvavel.sixninexiu.common.util.MicHelper;
import com.ixvavel.sixninexiu.common.util.NickNameEditor;
import com.ixvavel.sixninexiu.common.util.NoticeManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.ChatInputBar;
import com.ixvavel.sixninexiu.common.util.LiveBarrageInput;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PkStatusView;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.ProgressHelper;
import com.ixvavel.sixninexiu.common.util.QrCodeUtils;
import com.ixvavel.sixninexiu.common.util.RankHelper;
import com.ixvavel.sixninexiu.common.util.RechargeDialogController;
import com.ixvavel.sixninexiu.common.util.RedPacketPanel;
import com.ixvavel.sixninexiu.common.util.RewardVideoManager;
import com.ixvavel.sixninexiu.common.util.RobotUserProvider;
import com.ixvavel.sixninexiu.common.util.RoomTypeChecker;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.RunwayConfig;
import com.ixvavel.sixninexiu.common.util.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ShareHelper;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.SvgaGiftAnimator;
import com.ixvavel.sixninexiu.common.util.ThreadPool;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.common.util.VipLevelPopup;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.VoiceInputHelper;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.GridSpacingItemDecoration;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.LoadingDialog;
import com.ixvavel.sixninexiu.view.MoreVoiceRoomCloseDialog;
import com.ixvavel.sixninexiu.view.S10GuessCardView;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alphaVideo.AlphaVideoListener;
import com.ixvavel.sixninexiu.view.alphaVideo.VideoGiftView;
import com.ixvavel.sixninexiu.view.banner.live.BannerItem;
import com.ixvavel.sixninexiu.view.banner.live.BannerItemImpl;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.contenttalent.HotWordPopup;
import com.ixvavel.sixninexiu.view.dialog.BaseBottomSheetDialog;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;
import com.ixvavel.sixninexiu.view.dialog.MBLiveBackgroundSettingDialog;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.dialog.TeensModelDialog;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.ixvavel.sixninexiu.view.dialog.WebTaskDialog;
import com.ixvavel.sixninexiu.view.liveroom.WebViewScrollImpl;
import com.ixvavel.sixninexiu.view.m0.BannerAdapter;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.bean.SysAndAnchorBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;
import cz.msebera.android.httpclient.Header;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Live room fragment: its views, helpers, message handler, mic listener and the activity banner.
public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost,
        PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener,
        LiveRoomController, RunwayConfig {
    private static final int isShowingPk = 14;
    /**
     * Handler code for the heartbeat. sendHeartbeat posts it 30 seconds ahead, and the handler
     * case decides whether to send the next heartbeat, which posts the code again and so keeps a
     * 30-second cycle going.
     */
    private static final int MSG_CHECK_LOGIN = 16;
    private static final String HTTPS_PREFIX = "https://";
    /**
     * Handler code for the follow prompt. startFollowTipTimer posts it after 120 or 300 seconds,
     * and cancelPendingMessage removes it once the room is followed or the true-love panel opens.
     */
    private static final int MSG_FOLLOW_PROMPT = 51;
    /**
     * Handler code that shows the novice recharge dialog. scheduleNewbieTips posts it one minute
     * after the view is built, and only for users who match the one-bag, no-charge, non-teens
     * rules there.
     */
    private static final int MSG_SHOW_REWARD = 104;
    /**
     * Handler code of the chat flush loop. Each run moves queued chat items into the list and
     * posts the code again after DELAY_MS, so one loop ticks every second for as long as the
     * handler keeps its messages.
     */
    private static final int MSG_REFRESH_LIST = 105;
    /**
     * Handler code that starts the alpha-video AR gift through playAlphaVideoGift.
     * scheduleNewbieTips posts it five minutes ahead for users who have not bought that item.
     */
    private static final int MSG_REFRESH_ANCHOR = 106;
    /**
     * Period, in milliseconds, between two runs of the chat flush loop.
     */
    private static final int DELAY_MS = 1000;
    /**
     * Used as a handler code, not as a delay: message 2000, posted three seconds after initViews,
     * opens the teens-mode dialog when teens mode is on.
     */
    private static final int DELAY_MILLIS = 2000;
    /**
     * Key in prefsStore marking that the alpha video gift has played. It joins the user's uid and
     * the date, so each user sees the video at most once per day; the value is fixed when the
     * class loads.
     */
    private static final String ALPHA_VIDEO_SHOWN_KEY;
    private static final String TAG;
    /**
     * Chat input dialog, built in initView. Its dismiss callback clears inputLayoutShowing and its
     * height callback moves the footer so it stays above the dialog.
     */
    private MBInputDialogHelper inputDialogHelper;
    /**
     * The chat button (iv_mb_liveroom_chat). A tap opens the input panel through onClick, a long
     * press opens the chat menu, and onInterceptionTouch and the task dialog click it from code.
     */
    private View backgroundView;
    /**
     * Marquee view for gift runway messages; initViews hands it to floatWindowHelper.
     */
    TextViewRunway runwayView;
    /**
     * Host room fragment, set through setBottomBar. setEnterRoom, showMoreDialog and
     * updateFullscreenButton return early while it is null; toggleFullScreen, showPkView and the
     * voice-stream messages call it directly, so it must be set before those run.
     */
    public MBLiveRoomFragment bottomBar;
    private RelativeLayout bottomLayout2;
    View hView;
    /**
     * Sofa (occupy-seat) manager. setEnterRoom and initSofaManager build it, resetRoom drops it
     * because it is bound to the old views, and onDestroy clears and releases it.
     */
    private MBLiveSofaManager sofaManager;
    /** The card of a live that has ended (its anchor left), one at a time. */
    private final PlayEndDialog playEndDialog = new PlayEndDialog();
    private RelativeLayout topLayout;
    /**
     * Root view of this fragment. onCreateView inflates it once; in room type 5 an orientation
     * change inflates a portrait or landscape copy, after which initView and initViews look every
     * child up again in the new tree.
     */
    View chatContainer;
    /**
     * Stub the private chat pages inflate into; the ShareHelper built for broadcast
     * action_hide_mblive_chat uses it.
     */
    private ViewStub chatStub;
    private LinearLayout infoLayout;
    RelativeLayout bottomLayout;
    /**
     * The screen-mode button (iv_mb_liveroom_screenmod). Its image switches between full- and
     * half-screen icons, clickGiftButton taps it from code, and updateLiveStatus shows it only for
     * status 5.
     */
    private ImageView giftButton;
    /**
     * Layout for user enter animations; initViews gives it to the RankHelper in audioController.
     */
    private View enterAnimLayout;
    private ImageView iconImage;
    View runwayLayout;
    private TextView countText;
    private S10GuessCardView guessCardView;
    View coverView;
    private ImageView closeButton;
    private GuardHelper guardHelper;
    /**
     * The gift button (iv_mb_liveroom_gift). A tap opens the gift panel through submitMicApply,
     * and the reward video manager receives it in setEnterRoom.
     */
    private ImageView actionIcon;
    /**
     * Screen mode flag. The screen-mode button flips it and updateLiveStatus sets it from the room
     * status; toggleFullScreen and updateChatListHeight read it to lay out the video and size the
     * chat list.
     */
    public boolean isFullScreen;
    private ImageView anchorBadgeIcon;
    /**
     * Stub the private chat panel inflates into; setGiftEffectMargin changes its bottom margin and
     * resetRoom hands the new one to the panel.
     */
    private ViewStub giftEffectStub;
    private GiftListener giftListener;
    /**
     * Stage button (iv_mb_liveroom_stage). It starts hidden, and each mic update from the mic
     * volume listener hides it.
     */
    public View micContainer;
    /**
     * Stub the FloatPanelController pages (audience, guard list, anchor panel, room info, mic
     * requests, private chat list) inflate into.
     */
    protected ViewStub audienceStub;
    /**
     * Horizontal viewer list used only in the landscape layout (isHidden2 true); the portrait
     * layout uses auditoriumView instead.
     */
    private HorizontalListView seatList;
    /**
     * AR gift video player. playAlphaVideoGift attaches a listener that hides it on error, on
     * finish and when the purchase offer is declined.
     */
    private VideoGiftView giftArView;
    private LiveTaskCollerView taskView;
    private ViewStub sofaStub;
    private View rankLayout;
    private AudienceListAdapter audienceAdapter;
    private ViewStub floatContentStub;
    private ImageView avatarView;
    /**
     * Portrait audience strip. loadUserList fills it, a tap on it opens the audience view, and its
     * refresh callback reloads the list.
     */
    private LiveAuditoriumView auditoriumView;
    /**
     * Anchor details from requestAnchorInfo or loadMicAnchorInfo. The guard list and guard
     * purchase read it, so it stays null until one of those requests succeeds.
     */
    public AnchorInfo anchorInfo;
    private TextView titleText;
    /**
     * Confirm dialog of the immortal-water gift. sendSpecialGift cancels it before sending, and
     * message 201 cancels it with a success toast.
     */
    private AlertDialog alertDialog;
    private LiveGiftManager liveGiftManager;
    /**
     * Private chat panel for one-to-one conversations. showUserCard2 opens a conversation in it,
     * dispatchChatMessage(chat, isRefresh) feeds it, and closePrivateChat closes it.
     */
    private PrivateChatPanel giftEffectManager;
    public ImageView micIcon;
    /**
     * Loading dialog shown while buyGuard's request runs and dismissed when the response arrives.
     */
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
    /**
     * Mic seat popup for one seat index. showTreasurePopup builds it once and moves it to later
     * indexes; applyForMic, setRequestStatus and the mic-connect events update its state.
     */
    protected OverlayListener bannerPresenter;
    Bitmap coverBitmap;
    private FrameLayout contentLayout;
    protected BannerAdapter bannerAdapter;
    Bitmap headBitmap;
    private ViewStub floatContentStub2;
    /**
     * Mic helper built the first time the mic volume listener reports state 0, then shown on each
     * such update.
     */
    private MicHelper micHelper;
    Bitmap codeBitmap;
    private ViewStub inputLayoutStub;
    /**
     * Robot users shown with the audience. loadUserList appends them to userList after the real
     * list, and showAudiencePanel passes them to the panel.
     */
    private ArrayList<UserBase> pendingUsers;
    private View lockView;
    private ViewStub lockLayoutStub;
    /**
     * Shows the first-charge guide for banner items of type 2; its dismiss callback removes that
     * item from the carousel.
     */
    private ChargeGuideHelper dialogHelper;
    private TeensModelDialog teensDialog;
    private TextView countText2;
    /**
     * Room id from the fragment arguments. The ids "666" and "999" switch off several room
     * features, such as the anchor info request and the PK rank manager.
     */
    private String roomId;
    private FrameLayout danmuContainer;
    /**
     * Unread count shown on the lock view. showLockView sets it to 1, updateLockView adds one per
     * message and hideLockView resets it to 0.
     */
    private int heightValue;
    /**
     * Last count reported by the chat permission listener or the gift popup; above 0 the request
     * avatar is shown.
     */
    private int lianMaiSeatIndex;
    /**
     * Room type from the arguments, replaced by roomInfo's own type in setEnterRoom. Types 18 and
     * 19 get the mic seat manager, 5 rotates with the device, 6 has the phone-video mode, and 8
     * and 10 follow a mic user.
     */
    protected int roomType;
    private LoginHelper loginHelper;
    /**
     * Room data bound by setEnterRoom. Most handlers and click branches read it, and some message
     * cases update its counters, follow state and black-house state.
     */
    public RoomInfo roomInfo;
    private boolean isPkShowing;
    private View headerView;
    /**
     * Mic connect singleton, fetched lazily by the volume listener. The volume dialog sets the
     * volume through it and onMicAction asks it to put the user on the mic.
     */
    private MicConnectManager micConnectManager;
    /**
     * Long-press chat menu popup, built once by showChatMenu and toggled on later long presses.
     */
    private PopupWindow popupWindow;
    /**
     * Activity banner carousel fed from bannerQueue. Voice-room input, the red-packet hint, the
     * card time and several message cases change its visibility.
     */
    protected BannerView bannerView;
    private WebViewScrollImpl webViewScroll;
    /**
     * More-actions dialog; showMoreDialog returns early while one is showing, so a fast double tap
     * opens only one.
     */
    private MBLiveMoreDialog moreDialog;
    /**
     * Default chat and gift target: the anchor, or in room types 8 and 10 the mic user when a mic
     * room is set. loadMicAnchorInfo later changes its uid.
     */
    private UserBase currentUser;
    private View webContainer;
    private LoadingDialog loadingDialog;
    public EffectSettingManager dataCallback;
    /**
     * Rank helper, built in initViews with the enter animation layout.
     */
    private RankHelper rankHelper;
    private LiveGiftVideoManager giftVideoManager;
    private boolean isAttached;
    private ShareHelper shareHelper;
    private TextView nameText;
    private ViewStub stubView;
    private SvgaGiftAnimator svgaGiftAnimator;
    private AlertDialog confirmDialog;
    private GiftPanel giftPanel;
    /**
     * PK rank manager. setEnterRoom builds it only for normal rooms with pks10 status 1; banner
     * items of activity type 5 open its guess dialog.
     */
    private PkRankManager eventManager;
    private SeekBar seekBar;
    private View inputLayout;
    private ActionCallbacks actionCallbacks;
    private TextView hintText;
    private View topView;
    protected FloatPanelController floatPanelController;
    private View bottomPanel;
    private TreasureChestPopup treasureChestPopup;
    /**
     * Public chat adapter. It is created once and survives re-inflation, so an orientation change
     * keeps the chat history; the message paths rebuild it when it is missing.
     */
    private LiveRoomChatAdapter chatAdapter;
    private String chatUrl;
    private View giftView;
    private String lastRoomKey;
    public View bottomView;
    public View contentView;
    /**
     * Dan info copied from the first "pks8" activity in roomInfo that carries one.
     */
    private ActivityInformation danInfo;
    public View musicView;
    private PageHelper pageHelper;
    private SVGAImageView svgaView;
    public View floatClickView;
    /**
     * Chat permission object built in setEnterRoom. It holds the chat target, the mute flag set by
     * messages 16 and 17, and the recent chat users.
     */
    public ChatPermission chatController2;
    private LiveLevelHelper liveLevelHelper;
    /**
     * Public chat list. The flush loop scrolls it, the lock view reports unread lines above it,
     * and updateChatListHeight sizes it per screen mode.
     */
    protected RecyclerView recyclerView;
    /**
     * Room header and follow controller. It shows fans and coin counts, refreshes the follow
     * state, and runs the love-fans prompts.
     */
    private ChatSender attentionManager;
    private RunwayMessageView runwayMessageView;
    /**
     * Portrait danmu view; showDanmuMessage adds lines to it when the host does not show every
     * message in the list.
     */
    private XCDanmuView danmuView;
    private KeyboardVisibilityListener keyboardListener;
    private XCDanmuView danmuView2;
    /**
     * Follow prompt popup. It is built and shown once; later calls to showFollowTipPopup find it
     * set and do nothing.
     */
    private PopupWindow followTipPopup;
    private SVGAImageView svgaGiftView;
    private View chatBar;
    /**
     * Measured width of the chat menu; with currentStep it gives the menu's drop-down offset.
     */
    private int menuWidth;
    private WealthGradeAnimator wealthGradeAnimator;
    private View menuView;
    /**
     * Live state set by setLiveType; loadCardTime shows the card countdown only while it is 0.
     */
    private int liveState;
    /**
     * File name for the next screen capture, made from the current time in milliseconds.
     */
    private String screenshotFileName;
    /**
     * Live info area (ll_liveroom_liveinfo). The follow button disables it before a follow
     * request.
     */
    private View followView;
    /**
     * Pager holding this page; switchPage moves between page 0 and the chat page, and
     * setFragmentLocked enables or disables swiping.
     */
    private ViewPager viewPager;
    /**
     * Chat height view. In room types 18 and 19 the chat list takes this view's height after
     * layout.
     */
    protected ImageView chatHeightIcon;
    private PlayerHelper playerHelper;
    private ViewStub rankStub;
    /**
     * Progress helper shown after the permission request of more-dialog click 4; mic-leave and
     * room-close events reset it.
     */
    private ProgressHelper progressHelper;
    private ImageView anchorIcon;
    /**
     * Measured height of the chat menu, used for its vertical drop-down offset.
     */
    private int currentStep;
    private LoadingHelper loadingHelper;
    private View seatView;
    private RunwayMessageFormatter runwayMessageFormatter;
    /**
     * Preference store named "nslive"; it holds the daily alpha video flag.
     */
    private final PrefsStore prefsStore = new PrefsStore(NineShowApplication.appContext, "nslive");
    /**
     * Audience list shown by auditoriumView or seatList. loadUserList replaces it, removes stealth
     * users and appends waiting robot users.
     */
    private List<UserBase> userList = new ArrayList<>();
    /**
     * fetchShareData sets it false when a request starts and true when that request fails or
     * parses; shareRoom asks again only while it is true.
     */
    private boolean isFirstLoad = false;
    /**
     * true once the AR gift video has failed, finished or been declined; the prepared callback
     * then does not show the player again.
     */
    private boolean dataLoaded = false;
    public boolean isLiveFunctionsShown = false;
    /**
     * true once the real user list has loaded; handler case 0 merges robot users only after that.
     */
    private boolean isUserListLoaded = false;
    /**
     * Number of immortal-water gifts sent. At 0 a tap shows the confirm dialog first; the
     * "invisible" broadcast resets it to 0.
     */
    private int immortalWaterState;
    /**
     * true once loadUserList appended the waiting robot users, so handler case 0 does not add them
     * a second time.
     */
    private boolean hasPendingUsers = false;
    public boolean isHidden = false;
    public boolean isLoading = false;
    /**
     * true while the private chat page from the action_hide_mblive_chat broadcast is open; back
     * and the mblive back broadcast close it.
     */
    private boolean isChatPanelShowing = false;
    /**
     * false while the view exists and true from onDestroy on; handler case 3 passes it when hiding
     * the love-fans prompt.
     */
    private boolean isAudience = false;
    /**
     * Handler codes held as fields; the constructor sets them to 2, 5, 3, 11 and 6, the same codes
     * messageHandler handles.
     */
    private final int msgUpdateShare;
    private final int msgBindRoomInfo;
    private final int msgHideLoveFans;
    private final int msgDismissLoading;
    /**
     * true while the unread lock view shows. The flush loop then always flushes and scrolls, and
     * scrolling to the last item hides the view.
     */
    private boolean hasMore;
    private final int msgResetClosing;
    private boolean isFirstShow;
    public String voiceKey;
    private boolean isInputVisible;
    /**
     * Landscape layout flag, set by onConfigurationChanged in room type 5. It picks the viewer
     * list, hides the chat list, and stops the lock view, gift effects and several panels.
     */
    protected boolean isHidden2;
    /**
     * Set when a message is queued; the next flush tick acts only when it is set and then clears
     * it.
     */
    private boolean hasNewMessage;
    /**
     * Which mic action onMicAction runs once permissions are granted: 0 applies for micNumber, 1
     * asks the mic manager to go up, 2 opens voice input.
     */
    private int hostFlag;
    private boolean defaultVisible;
    private int selectedIndex;
    /**
     * Cached half-screen chat list height. -1 means not yet measured, and updateChatListHeight
     * measures it while it is below 1.
     */
    private int lastCount;
    /**
     * Mic number for hostFlag 0, taken from the mic operation broadcast; -1 means none, and then
     * onMicAction does nothing.
     */
    private int micNumber;
    /**
     * History array that the next stealth or own enter message inserts at the end of the chat,
     * once, before it is cleared.
     */
    private JSONArray pendingArray;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean isGiftShowing;
    private boolean isFirstResume;
    /**
     * Flag that starts true; the shown code does not read it.
     */
    private boolean canShowBanner;
    /**
     * Items of the banner carousel, rebuilt by setupBanner; loadCardTime and message 135 put card
     * countdowns at the front.
     */
    private LinkedList<BannerItem> bannerQueue;
    /**
     * Chat item count at which the pending history is inserted by an enter message.
     */
    int itemCount;
    private boolean isFirstEnter;
    /**
     * Set by a tap on the lock view and cleared two seconds later by message 6; while set, each
     * flush scrolls the chat to the bottom.
     */
    private boolean isClosing;
    private boolean isLockShowing;
    public boolean isMenuShowing;
    /**
     * Mirrors whether the chat input layout shows; the click-catcher view restores lists and
     * footer only when it is false.
     */
    public boolean inputLayoutShowing;
    String[] permissions;
    private boolean isFirstGuide;
    private ViewStub guideStub;
    /**
     * Guards addSystemMessages so system messages enter the chat once per fragment even when
     * initViews runs again.
     */
    private boolean isSystemMessageAdded = false;
    /**
     * Float panel controller. Callers pick the page by number: showAudienceView 1, showGuardList
     * 2, showAudiencePanel 3, showRoomInfoPanel 4, showFloatPanel 5, the anchor-info tap 6 and the
     * private-chat button 7.
     */
    protected FloatPanelController audienceManager;
    /**
     * Recent chat panel. It lists mic users and private messages, back closes it first through
     * closeChatView, and the room-close event resets its receiver to the anchor.
     */
    private GiftPanel chatController;
    /**
     * true while the lock view's hide animation runs; lock-view taps and updates are ignored
     * meanwhile.
     */
    private boolean flag2;
    /**
     * Gift manager with the gift popup. setEnterRoom builds it (or sendSpecialGift when it is
     * still missing); submitMicApply sets its targets before opening the popup.
     */
    private LiveGiftManager chatHelper;
    /**
     * Private chat page manager, built by the action_hide_mblive_chat broadcast for chat types 3
     * and 4.
     */
    private ShareHelper chatManager;
    /**
     * Adapter of the landscape viewer list, created on the first user list load.
     */
    private AudienceListAdapter messageAdapter;
    /**
     * Mic seat manager for room types 18 and 19. initMicManager or message 210 builds it; seat
     * taps, user taps and gift sends from the seats come back through its listeners.
     */
    protected ActionCallbacks micManager;
    private RunwayMessageView ownerHeaderManager;
    private PersonalActionManager entryHelper;
    private SVGAImageView enterFlyingView;
    private RankHelper audioController;
    private EffectNotify effectNotify;
    private View bottomView2;
    private PageHelper anchorSeatManager;
    private View headView;
    /**
     * Listener for mic updates and speaking volume; initViews registers it on the mic connect
     * singleton.
     */
    private MicConnectManager.MicVolumeListener audioManager;
    /**
     * Mic connect singleton used for joining, seat numbers, mute, heartbeat and leaving the mic.
     */
    private MicConnectManager lianMaiSeats;
    View headlineContentView;
    private ViewStub noticeStub;
    private ViewStub effectStub;
    private ViewStub dialogStub;
    /**
     * Voice seat area (rl_voice_root); in voice rooms the chat list is placed below it.
     */
    protected View micAreaView;
    /**
     * Mic request entry, shown only in room type 19 in the portrait layout.
     */
    private RelativeLayout chatLianmaiLayout;
    public ImageView micNumIcon;
    private ViewStub topStub;
    private ViewStub bottomStub;
    private ViewStub loadingStub;
    private TextView tipText;
    /**
     * Emoji button (iv_mb_liveroom_phiz). A tap opens the treasure chest popup, and wealth grade
     * results are drawn with it as root.
     */
    public View rootView;
    private RunwayMessageFormatter floatWindowHelper;
    private MicHelper bottomController;
    private int pageSize;
    public boolean isRoomActive = false;
    public boolean isRoomEntered;

    /**
     * true while the sofa seat view is taken as open; back and refreshView hide the view and clear
     * this flag through hideSofaSeat.
     */
    private boolean isReady;

    private boolean isFromList = false;

    private ImageView liveIcon;
    public ImageView rightIcon;
    protected boolean isAudienceShowing = false;
    public boolean isPaused = false;
    /**
     * Landscape danmu view that receives flying chat lines from showFlyDanmu.
     */
    private XCDanmuView bottomDanmuView;
    /**
     * PK panel controller, rebuilt on every setEnterRoom. PK messages 82 and 94 to 97, and the PK
     * members of ChatHost, drive it.
     */
    private LoginHelper chatBarManager;
    /**
     * Unread private message badge next to the private chat button.
     */
    private TextView msgCountView;
    private WebViewScrollImpl webScroll;
    private LoadingDialog listener;
    /**
     * Volume dialog with its seek bar, built once by showSeekBarDialog and then reshown.
     */
    private AlertDialog dialog3;
    /**
     * PK player helper. Team battle statuses from 2 to 9 block the screen-mode switch, and
     * messages 221 and 222 reach it.
     */
    private PlayerHelper pkManager;
    private int requestStatus;
    private ChargeGuideHelper chargeGuideHelper;
    private TreasureChestPopup danmuManager;
    /**
     * true once the welcome line was sent; sendWelcomeMessage then returns early.
     */
    public boolean flagB;
    private View promotionView;
    private View anchorPanelView;
    View bottomBar2;
    private RelativeLayout gameLayout;
    View enterLayout;
    private ViewStub cardStub;
    /**
     * Input layout listener. It mirrors the input's shown state and, 80 ms after the input closes,
     * restores the voice-room lists and the footer.
     */
    private GiftListener bannerData;
    /**
     * Gift banner manager with two display slots; gift messages enter its queue and
     * cancelGiftMessage asks it for the next one.
     */
    private GiftViewManager bannerHelper;
    public ImageView moreFunctionButton;
    /**
     * When true, the next keyboard show also shows the chat guide; hiding the keyboard clears it.
     */
    private boolean showChatGuideOnKeyboard;
    private View cView;
    /**
     * Video gift and enter-effect manager; enter messages of visible users are added to its queue,
     * and onDestroyView clears that queue.
     */
    private LiveGiftVideoManager giftAnimationManager;
    /**
     * Group gift effect helper on the gift group view. Gift, lucky and activity messages reach it,
     * and finish releases its overlay.
     */
    private GiftEffectManager followHelper;
    /**
     * Helper that shows guild game results from message 501.
     */
    private LoadingHelper chatWindowManager;
    private View floatingView;
    /**
     * Immortal-water button, present only in the portrait layout; PK broadcasts and message 201
     * change its visibility.
     */
    private View contentView2;
    /**
     * Treasure chest popup opened by the emoji button, built once in mode 1.
     */
    private TreasureChestPopup treasurePopup;
    /**
     * Wealth grade animator bound to chatContainer in initView and released in onDestroyView.
     */
    private WealthGradeAnimator dialogHelper2;
    /**
     * Keyboard listener created in initView; it moves the footer by the keyboard height.
     */
    private KeyboardVisibilityListener keyboardHeightListener;
    private SVGAImageView effectView;
    /**
     * Helper for the old-user return flying effect, bound to effectView.
     */
    private GuardHelper flyingAnimHelper;
    /**
     * Footer layout (ll_footer). setBottomMargin lifts it above the keyboard or input, and
     * updateChatListHeight measures the space above it.
     */
    protected View bottomContainer;
    private int defaultHeight;
    private boolean isChatClicked;
    private ImageView previewImage;
    public ImageView lianMaiTipView;
    private NickNameEditor connectController;
    public ImageView infoIcon;
    /**
     * Red packet panel, built once the room has a red packet; message 71 updates it.
     */
    private RedPacketPanel coinHelper;
    public LiveRoomController liveController;

    /**
     * Capture combined with the QR code by generateQrCode; the share buttons of the screenshot
     * dialog send this image.
     */
    Bitmap screenshotBitmap;
    private ViewStub contentStub;
    public ImageView iconView;
    private View divider;
    private UserBase userBase;
    private LiveRoomHelper liveRoomHelper;
    private int presetValue;
    private UserBase userbase;
    private AudienceListAdapter audienceListAdapter;
    private int tabPos;
    public boolean enterIsLoading = false;
    /**
     * true once the flower tip was sent; sendFlowerTip then returns early.
     */
    public boolean flagA;
    public ImageView headerImage;
    private AlertDialog balanceDialog;

    private ArrayList<UserBase> userBases;
    private View fl_anim;
    public View roomPanelLayout;
    private boolean phoneBindPending;
    private int tabIndex;

    /**
     * Flower tip texts, read from resources on first use.
     */
    String[] tipsArray;

    private boolean flag5;
    protected BannerAdapter overlay;
    /**
     * Gate of updateLiveStatus: while true one status is applied, and applying it turns the gate
     * off again.
     */
    private boolean chatAdapterHelper;

    public ImageView moreButton;
    public ChatHost roomController;
    private View overlayView;
    private TextView tipsText;
    private View detailsLayout;
    private int chatMarginTop;
    public View cardContainer;
    private int screenWidth;
    private int screenHeight;


    public String voiceId;
    private boolean isViewCreated;
    public boolean isKeyboardShown;
    private MicConnectManager.SpeakStateListener micConnectListener;
    public ImageView coverImage;
    /**
     * Set by setLeaveEnabled (true from showPkView, false from showPkStatus); message 12 reaches
     * the mic helper only while it is true.
     */
    private boolean hidden;
    private UserBase userInfo;
    private boolean isLoaded;
    public boolean isEnabled;

    /**
     * Last chat history array returned by loadChatHistory.
     */
    private JSONArray array;
    /**
     * Pending insert position for chat history; -1 means none. As an int field it starts at 0.
     */
    private int historyInsertIndex;
    private LiveGiftManager giftManager;
    /**
     * Effect settings taken from the host room fragment in setEnterRoom; gift and prize messages
     * check them before drawing effects.
     */
    public EffectSettingManager effectSetting;
    private boolean isInitialized;
    /**
     * Notice manager wrapping the PK rank manager; message 132 reaches it.
     */
    private NoticeManager noticeManager;
    private SVGAImageView giftSvgaView;
    private SvgaGiftAnimator luckyBoxManager;
    private RecyclerView chatRecyclerView;
    private SVGAImageView effectSvgaView;
    private int lastPosition;
    private EnterEffectManager enterEffectManager;
    /**
     * Once the live has ended, red packet messages no longer build a panel.
     */
    private boolean isLiveEnded = false;
    private int defaultOffset;
    /**
     * Star key taken from message 63 when the nature type is 1.
     */
    public String starKey;
    public boolean isReload;
    private TextView textView;

    static {
        // Key made of the current user's uid and the current date
        UserBase user = NineShowApplication.currentUser;
        // Computed once when the class loads, so a user who logs in later, or a session that
        // passes midnight, keeps the key made at load time.
        ALPHA_VIDEO_SHOWN_KEY = (user == null ? "" : String.valueOf(user.getUid())) + "-" + CommonUtils.getCurrentDate();
        TAG = LiveRoomFragment2.class.getSimpleName();
    }

    /**
     * Sets the handler codes and default flags, then builds messageHandler and the mic volume
     * listener; the fragment's arguments are read later in onCreate.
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
        // -1 marks the half-screen chat height as not yet measured.
        lastCount = -1;
        // -1 means no mic was chosen, so onMicAction with hostFlag 0 returns at once.
        micNumber = -1;
        pendingArray = null;
        // Created on the thread that builds the fragment, which for a fragment is the main thread,
        // so every case can touch views.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case is a message code that other methods of this class post.
                switch (msg.what) {
                    case 0:
                        // Robot users are merged only after the real list has loaded, and only
                        // when loadUserList has not already appended them.
                        if (!isUserListLoaded || hasPendingUsers) return;
                        userList.addAll(pendingUsers);
                        if (auditoriumView != null) {
                            auditoriumView.setUserList(userList);
                        }
                        break;
                    case 2:
                        // Message 2 carries the share info in its data bundle under the key
                        // "shareinfo".
                        ShareInfo shareInfo = (ShareInfo) msg.getData().getSerializable("shareinfo");
                        roomInfo.setShare(shareInfo);
                        break;
                    case 3:
                        if (attentionManager != null && getActivity() != null) {
                            // Hides the love-fans prompt five seconds after message 99 showed it.
                            attentionManager.hideLoveFans(getActivity(), isAudience);
                        }
                        break;
                    case 5:
                        if (attentionManager != null) {
                            // Posted one second later by setEnterRoom when there was no view to
                            // bind yet.
                            attentionManager.bindRoomInfo(roomInfo);
                        }
                        break;
                    case 6:
                        // Ends the two-second window, started by a lock-view tap, during which new
                        // chat always scrolls to the bottom.
                        isClosing = false;
                        break;
                    case MSG_SHOW_REWARD:
                        // The novice dialog needs a live activity; a finishing one skips it.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Counts novice dialogs shown in this process.
                        NineShowApplication.noviceDialogCount++;
                        RechargeDialogController rechargeDialogController = new RechargeDialogController();
                        rechargeDialogController.showNoviceDialog(getActivity());
                        break;
                    case MSG_REFRESH_LIST:
                        // Acts only when a message arrived since the last tick and the activity,
                        // adapter and list still exist.
                        if (hasNewMessage && getActivity() != null && !getActivity().isFinishing() && chatAdapter != null && recyclerView != null) {
                            // While the lock view shows, new messages always flush and scroll.
                            if (hasMore) {
                                chatAdapter.flushPendingMessages();
                                scrollChatToBottom();
                            } else {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                                // Near the bottom means the last visible item is within the last
                                // three: with 50 items position 47 or later flushes and scrolls,
                                // while position 46 flushes without scrolling and shows the unread
                                // lock view. isClosing also forces the scroll.
                                if (lastVisiblePosition > chatAdapter.getItemCount() - 4 || isClosing) {
                                    chatAdapter.flushPendingMessages();
                                    scrollChatToBottom();
                                } else {
                                    chatAdapter.flushPendingMessages();
                                    // The landscape layout never shows the lock view.
                                    if (!isHidden2) {
                                        showLockView();
                                    }
                                }
                            }
                        }
                        // Clears the flag and posts the next tick, so the loop continues every
                        // DELAY_MS.
                        hasNewMessage = false;
                        messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, DELAY_MS);
                        break;
                    case MSG_REFRESH_ANCHOR:
                        // Fires five minutes after scheduleNewbieTips armed it.
                        playAlphaVideoGift();
                        break;
                    case 10011:
                        // Code 10011 shows the reward video.
                        RewardVideoManager.getInstance().showRewardVideo();
                        break;
                    case 11:
                        // Code 11 dismisses loadingDialog; showRealloveGuide posts it five seconds
                        // after showing its guide.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case MSG_FOLLOW_PROMPT:
                        // The prompt is skipped when the room is already followed, in the
                        // landscape layout, or inside the night period the app restricts.
                        if (!roomInfo.isfollow() && !isHidden2 && !AppSwitchHelper.INSTANCE.isInNightRestrictedPeriod()) {
                            showFollowTipPopup();
                        }
                        break;
                    case DELAY_MILLIS:
                        // Shows the teens-mode dialog, built on first need, unless it is already
                        // showing.
                        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                            if (teensDialog == null) teensDialog = new TeensModelDialog(getActivity());
                            if (!teensDialog.isShowing()) {
                                teensDialog.show();
                            }
                        }
                        break;
                    case MSG_CHECK_LOGIN:
                        // Drops any other pending heartbeat tick so only one cycle stays queued.
                        messageHandler.removeMessages(MSG_CHECK_LOGIN);
                        // When LoginChecker.check allows it for this room type, a heartbeat is
                        // sent only if the mic connect manager needs one; otherwise it is always
                        // sent. Each send posts this code again 30 seconds later.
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
        // Mic listener registered in initViews: mic updates switch the footer buttons, and
        // speaking volumes reach the seat views.
        audioManager = new MicConnectManager.MicVolumeListener() {
            @Override
            public void onMicUpdate(int state) {
                // Any mic update hides the request avatar and stage button and shows the team-PK
                // and share buttons.
                ViewUtils2.hideView(avatarImage);
                ViewUtils2.hideView(micContainer);
                ViewUtils2.showView(bottomView);
                ViewUtils2.showView(contentView);
                // State 0 also shows the mic helper, built on first use.
                if (state == 0) {
                    if (micHelper == null) {
                        micHelper = new MicHelper(getActivity());
                    }
                    micHelper.show();
                }
            }

            @Override
            public void onSpeakVolume(String string, float f, int i) {
                // Fetches the mic connect singleton lazily so later volume calls have it.
                if (micConnectManager == null) {
                    micConnectManager = MicConnectManager.getInstance();
                }
                // Passes the speaker name and volume on to both seat callbacks of the mic seat
                // manager.
                applyFloatValue(string, f);
            }
        };
    }

    /**
     * Dismisses the mic seat popup; showBannerOverlay calls it before building its own overlay.
     */
    private void releaseBanner() {
        if (bannerPresenter != null) {
            bannerPresenter.dismiss();
        }
    }

    /**
     * Entry of the charge guide banner item. Logged-out users get the phone-state request and
     * users without the permission get the login entry, both with request code 12; only then does
     * the guide open.
     */
    private void onChargeGuideClick() {
        if (!NineShowApplication.sharedHelper.isLoggedIn()) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        // Needs the guide helper and the carousel, since the dismiss callback edits the carousel.
        if (dialogHelper != null && bannerView != null) {
            UmengStatistics.onEvent("95111");
            dialogHelper.showGuide(new ChargeGuideHelper.DismissCallback() {
                @Override
                public void dialogDismiss() {
                    // On dismiss the first charge item (type 2) is removed from the queue and the
                    // carousel hides once empty; when no such item is queued, today's date is
                    // stored instead.
                    if (NineShowApplication.currentUser != null) {
                        for (BannerItem item : bannerQueue) {
                            if (item.getType() == 2) {
                                bannerQueue.remove(item);
                                if (bannerQueue.size() == 0) {
                                    bannerView.setVisibility(View.GONE);
                                }
                                bannerView.notifyDataChanged();
                                return;
                            }
                        }
                        // Stores today's date under the user id, so setupBanner leaves out the
                        // charge item for the rest of the day.
                        MySharedPrefs.write(NineShowApplication.appContext, NineShowApplication.currentUser.getUid() + "", "ChargeGuideHitData", CommonUtils.getTodayDate());
                        // Clears the app-wide pending flag, which otherwise forces the charge item
                        // back.
                        NineShowApplication.chargeGuidePending = false;
                    }
                }
            });
        }
        // Logs the analytics event for the charge guide tap whatever the checks decided.
        UmengStatistics.onEvent("90026");
    }

    /**
     * Rebuilds bannerQueue from the user's flags and the room's activities, binds it to bannerView
     * and routes item clicks by type.
     */
    private void setupBanner() {
        if (bannerView == null) {
            return;
        }
        // Starts from an empty queue so repeated calls do not duplicate items.
        bannerQueue.clear();

        String str = "";
        if (NineShowApplication.currentUser != null) {
            str = MySharedPrefs.read(NineShowApplication.appContext, NineShowApplication.currentUser.getUid() + "", "ChargeGuideHitData");
        }
        // The charge item (type 2) is for users who have not charged and are not returning users,
        // unless it was dismissed today and no guide is pending; room 99003 never gets it.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIsCharge() == 0) {
            if (NineShowApplication.currentUser.getIs_old_user() == 0) {
                if (!CommonUtils.getTodayDate().equals(str) || NineShowApplication.chargeGuidePending) {
                    if (roomInfo.getRid() != 99003) {
                        bannerQueue.add(new BannerItemImpl(2, 0L));
                    }
                }
            }
        }

        // Returning users get item type 1.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_old_user() > 0) {
            bannerQueue.add(new BannerItemImpl(1, 0L));
        }

        // Users with the one-bag flag get item type 4.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIsOneBag() == 1) {
            bannerQueue.add(new BannerItemImpl(4, 0L));
        }

        // Room activities follow the built-in items; the dan of the first pks8 activity that has
        // one is copied into danInfo.
        if (roomInfo.getActivity() != null) {
            danInfo = new ActivityInformation();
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

        // The carousel stays hidden in room type 8 even when items exist.
        if (bannerQueue.size() > 0 && roomType != 8) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        bannerView.setData(bannerQueue);
        bannerView.setIndicatorIcons(R.drawable.select, R.drawable.default_select);
        // Five seconds between automatic scrolls.
        bannerView.setAutoScrollInterval(5000L);
        bannerView.setOnItemClickLinstener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View imageView) {
                // Routes by item type: 1 returning-user reward, 2 charge guide, 3 talent card (no
                // action), 4 novice recharge dialog, any other an activity.
                BannerItem bannerItem = bannerQueue.get(position);
                if (bannerItem.getType() == 1) {
                    // Returning users with flag 1 go to the reward check; others get a web dialog
                    // for the returning-user page, with the token added to the address when logged
                    // in.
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
                    // Item 4 needs login and the phone-state permission, and is not shown in the
                    // landscape layout.
                    if (bannerItem.getType() == 4) {
                        if (!NineShowApplication.sharedHelper.isLoggedIn()) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                            return;
                        }
                        if (isHidden2) return;
                        new RechargeDialogController().showNoviceDialog(getActivity());
                    } else {
                        // Ignores a second tap within the short interval.
                        if (CommonUtils.isShortInterval()) {
                            return;
                        }

                        if (!NineShowApplication.sharedHelper.isLoggedIn()) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.openLoginEntry(getActivity(), 12);
                            return;
                        }

                        if (bannerItem instanceof ActivityInformation) {
                            ActivityInformation info = (ActivityInformation) bannerItem;

                            // Activity type 5 opens the guess dialog. openType 0 opens inside the
                            // room, or, for old-user activities, the return-pay page while its
                            // gate is open; any other openType opens AdvertiseActivity with the
                            // poster address.
                            if (info.getActivity_type() == 5) {
                                if (eventManager != null) {
                                    eventManager.showGuessDialog();
                                }
                            } else if (info.getOpenType() == 0) {
                                if (info.getOld_user() == 1) {
                                    if (!UserReturnHelper.ActivityGate.isExpired()) {
                                        UserReturnPayActivity.Companion.startActivity(getContext());
                                    } else {
                                        ToastUtils.showToast("当前活动已过期");
                                    }
                                } else {
                                    showActivityDialog(info);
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

    /**
     * 获取分享数据
     */
    private void fetchShareData() {
        // Without a room there is nothing to ask for.
        if (roomInfo == null)
            return;
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        // Posts the room id; the response comes back as text and is parsed by hand.
        client.request("https://api.liveshow.example/channel/follow/getShareData", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request allows the next shareRoom call to fetch again.
                isFirstLoad = true;
            }

            @Override
            public void onStart() {
                // Blocks new fetches while this request runs.
                isFirstLoad = false;
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        String code = jsonObj.optString("code");
                        String msg = jsonObj.optString("message");

                        // Code "200" is parsed into ShareInfo, stored on roomInfo, and also posted
                        // as message 2, whose handler stores it again.
                        if ("200".equals(code)) {
                            JSONObject data = jsonObj.optJSONObject("data");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            try {
                                ShareInfo shareInfo = gson.fromJson(data.toString(), ShareInfo.class);
                                roomInfo.setShare(shareInfo);
                                Message msg1 = Message.obtain();
                                Bundle data1 = new Bundle();
                                data1.putSerializable("shareinfo", shareInfo);
                                msg1.setData(data1);
                                msg1.what = 2;
                                messageHandler.sendMessage(msg1);
                                isFirstLoad = true;
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any other code shows the server's message.
                            CommonUtils.showToast(msg.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * hideView makes only visible views INVISIBLE, so showDanmuViews restores exactly those.
     */
    private void hideOverlayViews() {
        hideView(danmuView);
        hideView(danmuContainer);
    }

    /**
     * Hides the footer menu only when it is visible; showBottomLayout restores it.
     */
    private void hideTipView() {
        if (bottomView2 != null && bottomView2.getVisibility() == View.VISIBLE) {
            bottomView2.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches page 0 of the room's user list and shows it in the auditorium view (portrait) or
     * seatList (landscape).
     */
    private void loadUserList() {
        // Reset before the request so robot users arriving meanwhile wait; handler case 0 checks
        // this flag.
        isUserListLoaded = false;
        if (pendingUsers != null) {
            pendingUsers.clear();
        }
        HttpClient http = HttpClient.getInstance();
        // Turns off URL encoding of parameters for this request.
        http.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        requestParams.put("os", "1");
        requestParams.put("page", 0);

        // A logged-in user also sends the token.
        UserBase currentUser2 = NineShowApplication.currentUser;
        if (currentUser2 != null) {
            requestParams.put("token", currentUser2.getToken());
        }

        http.request("https://api.liveshow.example/v2/room_userlist/getUserList", requestParams, new BaseJsonHttpResponseHandler<MBUserBaseResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MBUserBaseResult result) {
                // A non-200 or empty response leaves the current list as it is.
                if (result == null || result.getCode() != 200 || result.getData() == null || result.getData().getUser() == null) {
                    return;
                }
                userList.clear();
                userList.addAll(result.getData().getUser());
                // Stealth users are removed before the list is shown.
                removeStealthUsers();
                isUserListLoaded = true;
                // Robot users already waiting are appended, and hasPendingUsers stops handler case
                // 0 from adding them again.
                if (pendingUsers != null && pendingUsers.size() > 0) {
                    hasPendingUsers = true;
                    userList.addAll(pendingUsers);
                }
                // Landscape uses seatList with its own adapter, created on the first load and
                // notified afterwards.
                if (isHidden2) {
                    seatList.setVisibility(View.VISIBLE);
                    if (messageAdapter == null) {
                        messageAdapter = new AudienceListAdapter(getContext(), userList);
                        seatList.setAdapter(messageAdapter);
                    } else {
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    auditoriumView.setUserList(userList);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, MBUserBaseResult o) {
            }

            @Override
            protected MBUserBaseResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                MBUserBaseResult mbUserBaseResult = null;
                try {
                    mbUserBaseResult = gson.fromJson(rawJsonData, MBUserBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return mbUserBaseResult;
            }
        });
    }

    /**
     * Sends one immortal-water gift (fixed gift id) to the current target and counts it, so later
     * taps skip the confirm dialog.
     */
    private void sendSpecialGift() {
        // Closes the confirm dialog before sending.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.setGid(2000470);
        giftInfo.setName("神仙水");
        // Builds the gift manager here when setEnterRoom has not yet done so, and hands it to the
        // reward video manager.
        if (chatHelper == null) {
            chatHelper = new LiveGiftManager(getActivity(), chatContainer, roomInfo, bottomStub, this);
            RewardVideoManager.getInstance().setup(messageHandler, chatHelper, actionIcon);
            chatHelper.sendGiftToTargetUser(giftInfo, "1");
            immortalWaterState++;
        } else {
            chatHelper.sendGiftToTargetUser(giftInfo, "1");
            immortalWaterState++;
        }
    }

    /**
     * Returns whether the sofa view was hidden; onKeyDown consumes back only in that case.
     */
    private boolean hideSofaSeat() {
        if (sofaManager == null) return false;
        // Cleared before hiding, so a later back press skips the sofa step.
        isReady = false;
        return sofaManager.goneOccupySeatView();
    }

    /**
     * Second setup step after initView: starts the anchor info request, builds the runway, header
     * and chat helpers, wires the chat list, starts the flush loop and user list, and registers
     * with the mic connect manager. onCreateView and resetRoom run it.
     */
    private void initViews() {

        // Room "666" skips the anchor info request.
        if (roomId != null && !roomId.equals("666")) {
            requestAnchorInfo(roomId, false);
        }

        // Runway formatter for marquee messages of this room type.
        floatWindowHelper = new RunwayMessageFormatter(runwayView, getActivity(), this, roomType);
        ownerHeaderManager = new RunwayMessageView(getActivity(), headlineContentView, this, roomType);
        audioController = new RankHelper(getActivity().getApplicationContext(), enterAnimLayout);
        bottomController = new MicHelper(getActivity(), bottomPanel, this, roomType);
        entryHelper = new PersonalActionManager();
        // Built once; the adapter survives re-inflation, so an orientation change keeps the chat
        // history.
        if (chatAdapter == null) {
            chatAdapter = new LiveRoomChatAdapter(getActivity(), this, false, roomType, true);
            chatAdapter.setFollowClickListener(new LiveRoomChatAdapter.FollowClickListener() {
                @Override
                public void onFollowClick(View view) {
                    // Follow button inside a chat row; on success the row's follow view is hidden.
                    followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), false, view);
                }
            });
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);//RecyclerView添加布局管理器
        // SizeUtils.dp2px(4.0F) is the spacing value passed to GridSpacingItemDecoration for each chat item.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SizeUtils.dp2px(4.0F)));

        recyclerView.setAdapter(chatAdapter);
        // No overscroll glow on the chat list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItem = layoutManager.findFirstVisibleItemPosition(); // 获取可视的第一个view
                int lastItem = layoutManager.findLastVisibleItemPosition(); // 获取可视的最后一个view
                int itemCount = layoutManager.getChildCount(); // 视图总数
                int all = layoutManager.getItemCount();
                int pos = recyclerView.getScrollState();
                // While the lock view shows, scrolling to the last item hides it, unless its hide
                // animation already runs.
                if (hasMore) {
                    if (itemCount > 0 && lastItem == all - 1 && !flag2) //到底了
                    {
                        hideLockView();
                    }
                }

            }
        });

        // Starts the one-second chat flush loop.
        messageHandler.sendEmptyMessageDelayed(105, 1000);
        // Loads the audience list for the header.
        loadUserList();
        // Effect settings built here; setEnterRoom replaces them with the host's settings.
        effectSetting = new EffectSettingManager(getActivity());
        // System messages are added once per fragment, even when initViews runs again.
        if (!isSystemMessageAdded) {
            addSystemMessages();
        }
        // Code 2000 checks teens mode three seconds later.
        messageHandler.sendEmptyMessageDelayed(2000, 3000);
        lianMaiSeats = MicConnectManager.getInstance();
        lianMaiSeats.setActivity(getActivity());
        // Mic updates and speaker volumes now reach audioManager.
        lianMaiSeats.setVolumeListener(audioManager);
        // The speak-state callback treats each call as a failed room join: true means a timeout,
        // false an error. Either way it shows a toast, logs the event and finishes the room.
        lianMaiSeats.setSpeakListener(new MicConnectManager.SpeakStateListener() {
            @Override
            public void onStateChanged(boolean b) {
                String status = "error";
                if (b) {
                    status = "time";
                    ToastUtils.showToast("进房超时，请重新进房");
                } else {
                    ToastUtils.showToast("进房失败，请重新进房");
                }
                UmengStatistics.onEvent("zego_join_room_" + status);
                LiveRoomFragment2.this.finish();
            }
        });

        // Non-anchor users start the heartbeat when their mic number is not 0, or else when the
        // room is not a voice room.
        if (NineShowApplication.currentUser != null) {
            if (NineShowApplication.currentUser.getIs_anchor() != 1) {
                if (lianMaiSeats != null && lianMaiSeats.getMicNum() != 0)
                {
                    sendHeartbeat();
                } else if (!LoginChecker.isVoiceRoom(roomType)) {
                    sendHeartbeat();
                }
            }
        }


    }

    /**
     * Turns each app-wide room system message into a chat item with id -8 and room "0".
     */
    private void addSystemMessages() {
        isSystemMessageAdded = true;
        List<RoomSystemMessage> list = NineShowApplication.getRoomSystemMessages();
        for (RoomSystemMessage r : list) {
            ChatMessage msg = new ChatMessage();
            msg.setMsgId(-8);
            msg.setContent(r.getTitle());
            msg.setRid("0");
            if (!TextUtils.isEmpty(r.getUrl())) {
                // An address containing "http:" becomes an activity link; one with a "/" and no
                // "http:" becomes a room id with all slashes removed, so "/12345" gives room
                // "12345".
                if (r.getUrl().contains("http:")) {
                    msg.setActivityUrl(r.getUrl());
                } else if (r.getUrl().contains("/")) {
                    String url = r.getUrl().replace("/", "");
                    msg.setRid(url);
                }
            }

            // The system message id is kept as the item type.
            msg.setType("" + r.getId());
            // Goes through showMessage, so the display mode sends it to the chat list or the
            // danmu.
            showMessage(msg);
        }
    }

    private void hideListViews() {
        // Only voice rooms hide the chat list, mic request entry and banner while input is open;
        // showListViews brings them back.
        if (LoginChecker.isVoiceRoom(roomType)) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (chatLianmaiLayout != null) {
                chatLianmaiLayout.setVisibility(View.GONE);
            }
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    private void showListViews() {
        if (LoginChecker.isVoiceRoom(roomType)) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (chatLianmaiLayout != null) {
                chatLianmaiLayout.setVisibility(View.VISIBLE);
            }
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Chooses the gift targets by room type and opens the gift panel: type 18 targets currentUser,
     * 19 the seated mic users, others only currentUser.
     */
    private void submitMicApply() {

        // Logged-out users get the phone-state request with request code 12.
        if (NineShowApplication.currentUser == null) { // 未登录
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
        } else if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
        } else if (roomInfo != null && chatHelper != null) {

            if (roomType == 18) {
                chatHelper.setTargetUser(currentUser);
                UmengStatistics.onEvent("51001");
            } else if (roomType == 19) {
                if (micManager != null) {
                    List<MoreVoiceUserInfo> data = micManager.getMicUsers();
                    chatHelper.setMicUsers(data);
                }
                UmengStatistics.onEvent("51001");
            } else {
                // Clears any single seat target left from a seat gift.
                chatHelper.setSingleTargetUser((MoreVoiceUserInfo) null);
                chatHelper.setTargetUser(currentUser);
                UmengStatistics.onEvent("90019");
            }
            showGiftPanel();
        }
    }

    /**
     * Only room types 18 and 19 get the mic seat manager; it is built once and refreshed with the
     * room's audio data on each call.
     */
    private void initMicManager() {
        if (roomInfo != null && (roomType == 19 || roomType == 18)) {

            if (micManager == null) {
                micManager = new ActionCallbacks(getActivity(), micAreaView, micContainer, bottomView, roomInfo, false);
                micManager.setHost(this);
                micManager.setOnMicItemClickListener(new ActionCallbacks.OnMicItemClickListener() {
                    @Override
                    public <T> void onMicItemClick(T t, int index) {
                        // A seat tap opens the mic seat popup for that index.
                        showTreasurePopup(index);
                    }
                });
                micManager.setOnMicUsersChangedListener(new ActionCallbacks.OnMicUsersChangedListener() {
                    @Override
                    public <T> void onMicUsersChanged(ArrayList<MicBean> dataList, int micNum, boolean muted) {
                        // Seat lists that arrive while logged out are ignored.
                        if (NineShowApplication.currentUser == null)
                            return;//没登录发起的直接返回

                        try {
                            if (lianMaiSeats == null) {
                                lianMaiSeats = MicConnectManager.getInstance();
                            }

                            // A muted flag from the server mutes local audio first.
                            if (muted) {
                                lianMaiSeats.setMuted(true);
                            }

                            for (int i = 0; i < dataList.size(); i++) {
                                MicBean micBean = dataList.get(i);
                                // When the list arrives with muted set, the current user's own
                                // seat is remembered, the buttons are switched (seat 0 shows the
                                // music button, other seats the mic-number icon), the seat is
                                // reported as taken, and seat 0 starts the heartbeat.
                                if (CheckUtils.isSelf(micBean.getUid())) {
                                    ConnectVoiceInfo.currentOptMicNum = i;
                                    if (muted) {
                                        if (micBean.getMicNum() == 0) {
                                            ViewUtils2.show(musicView);
                                            ViewUtils2.hide(micNumIcon);
                                            ViewUtils2.hide(contentView);
                                            ViewUtils2.show(rootView);
                                        } else {
                                            ViewUtils2.hide(musicView);
                                            ViewUtils2.show(micNumIcon);
                                            ViewUtils2.hide(contentView);
                                            ViewUtils2.show(rootView);
                                        }

                                        lianMaiSeats.setMicNum(i);
                                        lianMaiSeats.reportMicAction(i, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
                                        if (i == 0) {
                                            lianMaiSeats.startHeartbeat();
                                        }
                                    }
                                }

                                // Each seated user with a uid is added to the recent chat panel.
                                if (chatController != null) {
                                    if (!CheckUtils.isNull(micBean) && !CheckUtils.isEmpty(micBean.getUid())) {
                                        UserBase userBase = new UserBase(Long.valueOf(micBean.getUid()).longValue(), micBean.getNickname());
                                        userBase.setHeadimage120(micBean.getHeadimage());
                                        userBase.setWealthlevel(micBean.getWealth());
                                        userBase.setHeadframe(micBean.getHeadimage());
                                        chatController.addMicUser(userBase);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                micManager.setOnMicActionListener(new ActionCallbacks.OnMicActionListener() {
                    @Override
                    public <T> void onMicItemClick(T t, int index) {
                        showTreasurePopup(index);
                    }

                    @Override
                    public <T> void onUserClick(T t) {
                        // A user tap opens that seat user's personal card.
                        showMicUserCard((MoreVoiceUserInfo) t);
                    }

                    @Override
                    public <T> void onSendGift(MoreVoiceUserInfo moreVoiceUserInfo) {
                        // In room 19 the gift goes to the tapped seat user, who also becomes the
                        // chat target; elsewhere the single target is cleared. The gift panel
                        // opens after that.
                        if (chatHelper != null) {
                            if (roomType == 19) {
                                if (micManager != null) {
                                    List<MoreVoiceUserInfo> data = micManager.getMicUsers();
                                    chatHelper.setMicUsers(data);
                                }
                                chatHelper.setSingleTargetUser(moreVoiceUserInfo);
                                // A seat without a user id maps to uid 0.
                                UserBase userBase = new UserBase(Long.valueOf(moreVoiceUserInfo.userId == null ? "0" : moreVoiceUserInfo.userId).longValue(), moreVoiceUserInfo.userName);
                                addChatUser(userBase);
                            } else {
                                chatHelper.setSingleTargetUser((MoreVoiceUserInfo) null);
                            }
                        }
                        submitMicApply();
                    }
                });
            }
            // Room 18 hides the screen-mode button.
            if (roomType == 18) {
                ViewVisibilityUtil.setVisibilityOrToggle(giftButton, View.GONE);
                micManager.setRoomType(18);
            } else if (roomType == 19) {
                micManager.setRoomType(19);
                micManager.setRoomId(roomId);
            }
            micManager.setAudioData(roomInfo.getAudoData());
            // Status 0 resets every seat.
            if (roomInfo.getStatus() == 0) {
                micManager.resetMicSeats();
            }


            // Voice rooms remove the activity's video view; a host activity of another type is
            // skipped through the caught cast error.
            try {
                if (getActivity() != null) {
                    ((MBLiveRoomActivity) getActivity()).removeVideoView();
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Reports a share of the activity; the response is not read.
     */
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


    /**
     * Clears the compere's pending request count and hides the request avatar.
     */
    private void resetLianMaiRequest() {
        ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
        if (this.avatarImage != null) {
            this.avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the cached AR gift video once per user and day, outside teens mode, and only when the
     * video file is cached.
     */
    private void playAlphaVideoGift() {
        if (roomInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            return;
        }

        // Already played today for this user.
        if (prefsStore.getBoolean(ALPHA_VIDEO_SHOWN_KEY, false)) {
            return;
        }

        String localVideoPath = AlphaVideoHelper.getLocalVideoPath(getContext());
        String fileName = AlphaVideoHelper.getFileName();

        // No cached file, no playback.
        if (TextUtils.isEmpty(localVideoPath) || TextUtils.isEmpty(fileName)) {
            return;
        }

        // 启动播放器
        giftArView.setVisibility(View.VISIBLE);
        LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> ", "--------   start alpha video player  --------");

        RechargeDialogController rechargeController = new RechargeDialogController();
        giftArView.attach(new AlphaVideoListener() {
            @Override
            public void onPrepared() {
                // Player callbacks may arrive off the main thread, so view changes go through the
                // handler.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shown only while the video has not finished, failed or been declined.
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
                        // An error ends the video for this fragment.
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
                prefsStore.putBoolean(ALPHA_VIDEO_SHOWN_KEY, true);
                // Marks playback done; the flag saved just before keeps it from playing again
                // today.
                dataLoaded = true;
                giftArView.setVisibility(View.GONE);
            }

            @Override
            public void onActionClick() {
                // The action button starts the payment for the one-AR item in this room.
                new DialogCallback(LiveRoomFragment2.this.getActivity(), "oneAr", roomInfo.getRid()).startPay();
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
                        // Declining the purchase offer hides the player and marks the video done.
                        giftArView.setVisibility(View.GONE);
                        dataLoaded = true;
                    }
                });
            }

        });

        giftArView.playFile(AlphaVideoHelper.getVideoCacheDir(getContext()) + File.separator, fileName);
    }

    /**
     * Opens the anchor's personal dialog. Rooms "666", 8 and 10 use dialog type 6 and others type
     * 4; managers get identity 2, others 3.
     */
    private void showAnchorInfo() {
        if (roomInfo == null || NineShowApplication.currentUser == null) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (roomId.equals("666") || roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(anchorInfo, null, roomInfo, 1, 6, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
        } else {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(anchorInfo, null, roomInfo, 1, 4, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
        }
    }

    /**
     * Opens panel 3 with the room, the anchor and the robot users.
     */
    private void showAudiencePanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Marks a panel as open, so back closes it first.
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        bundle.putSerializable("roomUserRobot", pendingUsers);
        audienceManager.show(3, bundle);
    }

    /**
     * Restores the danmu views hideOverlayViews made INVISIBLE.
     */
    private void showDanmuViews() {
        showIfHidden(danmuView);
        showIfHidden(danmuContainer);
    }

    /**
     * Opens panel 4 with the room and anchor info.
     */
    private void showRoomInfoPanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        audienceManager.show(4, bundle);
    }

    /**
     * Restores the footer menu and hides the click-catcher view with it.
     */
    private void showBottomLayout() {
        if (bottomView2 != null && bottomView2.getVisibility() == View.GONE) {
            bottomView2.setVisibility(View.VISIBLE);
            setFloatViewVisible(false);
        }
    }

    /**
     * Needs login and the phone-state permission; otherwise it asks for the permission with
     * request code 12.
     */
    private void onMoreButtonClick() {
        if (NineShowApplication.currentUser != null && PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            // Resets the more button icon while the game entry has not been clicked.
            if (!AppPrefs.getInstance().isGameClickStatus()) {
                updateMoreButton(false);
            }
            showMoreDialog();
            if (roomType == 18 || roomType == 19) {
                UmengStatistics.onEvent("51003");
            } else {
                UmengStatistics.onEvent("90020");
            }
            return;
        }
        CommonUtils.requestPhoneStatePermission(getActivity(), 12);
    }

    /**
     * Opens the more-actions dialog and routes its click codes: 16 share, 4 permissions then the
     * progress helper, 5 and 6 open and close the mic panel, 7 clears heart values after a
     * confirm, 8 refreshes the more button, 18 opens background settings.
     */
    private void showMoreDialog() {
        if (getActivity() == null) {
            return;
        }
        if (bottomBar == null) {
            return;
        }

        // 检查权限
        if (!PermissionHelper.getInstance().checkPermissions(getActivity())) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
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
                        // The progress helper appears only after all permissions are granted; it
                        // is built on first use.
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
                        // Clearing needs a second confirmation; click code 2 on that dialog
                        // confirms.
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

    /**
     * Shows, once per install, a guide popup centred over the right button after a follow.
     */
    private void showRealloveGuide() {
        if (!AppPrefs.getInstance().isFirstRealloveGuide()) {
            return;
        }
        // The flag is cleared first, so the guide never shows twice even if showing fails.
        AppPrefs.getInstance().setFirstRealloveGuide(false);
        Context context = getContext();
        View realloveGuideView = LayoutInflater.from(context).inflate(R.layout.popupwindow_reallove_guide, null);
        listener = new LoadingDialog(realloveGuideView);

        View view = chatContainer.findViewById(R.id.fl_right_button);

        // Unspecified specs measure the natural size of both views.
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(specWidth, specHeight);
        int buttonWidth = view.getMeasuredWidth();

        realloveGuideView.measure(specWidth, specHeight);
        int popupWidth = realloveGuideView.getMeasuredWidth();

        // 计算 popupwindow 相对按钮居中显示的偏移
        int xOffset = (buttonWidth - popupWidth) / 2;

        // The offset centres the popup over the button: a 40 px button and a 120 px popup give (40
        // - 120) / 2 = -40.
        listener.showAt(view, xOffset, 0);
        listener.setCancelable(false);

        // Code 11 dismisses loadingDialog five seconds later.
        messageHandler.sendEmptyMessageDelayed(11, 5000);
    }

    /**
     * Builds the volume dialog once and reshows it later; the bar sets the mic connect volume and
     * shows the value as text.
     */
    private void showSeekBarDialog() {
        if (dialog3 == null) {
            dialog3 = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();

            // The dialog is shown before its window is configured; width, content, animation and
            // gravity are set afterwards.
            dialog3.show();
            dialog3.setCancelable(false);
            dialog3.setCanceledOnTouchOutside(true);
            Window window = dialog3.getWindow();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_seekbar, null);

            WindowManager.LayoutParams layoutParams = dialog3.getWindow().getAttributes();
            // The window is as wide as the screen's short side.
            int width = NineShowApplication.getScreenShortSide(getActivity());
            layoutParams.width = width;

            dialog3.getWindow().setAttributes(layoutParams);
            window.setContentView(view);
            window.setWindowAnimations(R.style.bottomAnimation);
            window.setGravity(Gravity.BOTTOM);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window take keyboard input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            countText2 = view.findViewById(R.id.dg_seekbar_currrent);
            seekBar = view.findViewById(R.id.dg_seekbar_seekbar);

            // Shows the starting progress before any change.
            countText2.setText(seekBar.getProgress() + "");

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each change, including the user's drags, goes to the mic volume.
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
    /**
     * Opens the share sheet only when roomInfo has a share address and the activity exists; the
     * event code differs for voice rooms.
     */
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
        // Fetches fresh share data while the previous request has ended.
        if (isFirstLoad) {
            fetchShareData();
        }
        if (roomType == 18 || roomType == 19) {
            UmengStatistics.onEvent("51002");
        } else {
            UmengStatistics.onEvent("90018");
        }
    }

    /**
     * Opens panel 5 (mic requests), building the controller when needed.
     */
    private void showFloatPanel() {
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        audienceManager.show(5, null);
    }

    /**
     * Opens the task web dialog after login checks. Click code 1 shares, 3 taps the chat button
     * and 4 the gift button, both 500 ms later.
     */
    private void showWebTaskDialog() {
        if (getActivity() == null) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        WebTaskDialog.create(getActivity(), roomInfo, roomId).setOnClickCallback(new BaseBottomSheetDialog.ClickTypeListener() {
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

    /**
     * Smooth-scrolls to the last item; an empty adapter does nothing.
     */
    private void scrollChatToBottom() {
        if (recyclerView != null && chatAdapter != null) {
            if (chatAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Runs the mic action chosen by hostFlag after permissions are granted: 0 applies for
     * micNumber, 1 asks the mic manager to go up, 2 opens voice input.
     */
    private void onMicAction() {
        if (hostFlag == 0) {
            if (TextUtils.isEmpty(roomId) || micNumber == -1) {
                return;
            }
            applyForMic(roomId, micNumber);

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

    /**
     * 1 to 99 show the number, above 99 shows "99+", and 0 or less hides the badge.
     */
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

    /**
     * First setup step: finds every child of chatContainer, chooses the landscape or portrait
     * audience list, wires click listeners, helpers and stubs. resetRoom runs it again on the new
     * layout.
     */
    private void initView() {
        giftArView = (VideoGiftView) chatContainer.findViewById(R.id.videoGiftArView);
        followView = chatContainer.findViewById(R.id.ll_liveroom_liveinfo);
        bannerView = (BannerView) chatContainer.findViewById(R.id.bv_banner);
        headView = chatContainer.findViewById(R.id.ll_mblive_head);

        LogUtil.errorBf("---LiveChatFragment  void initView--");
        RelativeLayout root = (RelativeLayout) chatContainer.findViewById(R.id.rszl_root);
        // Room header and follow controller for this layout.
        attentionManager = new ChatSender(this, getActivity(), chatContainer, roomType);
        runwayView = (TextViewRunway) chatContainer.findViewById(R.id.ns_live_gift_marquee);

        bottomBar2 = chatContainer.findViewById(R.id.tv_guard_gateway);

        recyclerView = (RecyclerView) chatContainer.findViewById(R.id.lv_chat_list);
        micAreaView = chatContainer.findViewById(R.id.rl_voice_root);
        // Enter effects draw inside chatContainer.
        enterEffectManager = new EnterEffectManager((ViewGroup) chatContainer);
        chatHeightIcon = (ImageView) chatContainer.findViewById(R.id.mb_liveroom_chat_img_chatheight);
        countText = (TextView) chatContainer.findViewById(R.id.tv_follow_succeed);
        auditoriumView = (LiveAuditoriumView) chatContainer.findViewById(R.id.lav_viewer_list);
        gameLayout = (RelativeLayout) chatContainer.findViewById(R.id.rl_score);
        anchorBadgeIcon = (ImageView) chatContainer.findViewById(R.id.iv_anchor_badge);
        titleText = (TextView) chatContainer.findViewById(R.id.tv_gift_new);
        // Landscape (isHidden2) uses the horizontal viewer list and hides the chat list; portrait
        // shows the chat list and the auditorium view.
        if (isHidden2) {
            auditoriumView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            seatList = (HorizontalListView) chatContainer.findViewById(R.id.hlv_viewer_list);
            seatList.setVisibility(View.VISIBLE);
            seatList.setOutViewPager(viewPager);
            seatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores a second tap within the short interval.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    // A tap on a listed user opens the audience view; a logged-out user goes to
                    // the login entry; otherwise the statistic is logged.
                    if (position < userList.size() && NineShowApplication.currentUser != null) {
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        showAudienceView();
                    } else if (NineShowApplication.currentUser == null) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    UmengStatistics.onEvent("90028");
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (chatAdapter != null) {
                scrollChatToBottom();
            }
            auditoriumView.setVisibility(View.GONE);
            if (seatList != null) {
                seatList.setVisibility(View.GONE);
            }
            auditoriumView.setVisibility(View.VISIBLE);
            auditoriumView.setOnClickListener(this);
            // Pulling the auditorium view reloads the user list.
            auditoriumView.setRefreshAuditoriumListenter(new LiveAuditoriumView.OnAuditoriumRefreshListener() {
                @Override
                public void onRefresh() {
                    loadUserList();
                }
            });
        }
        // Per-room chat and gift counters start at 0 with each new view.
        LiveChatCounter.count = 0;
        LiveGiftCounter.count = 0;


        actionIcon = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_gift);
        contentView = chatContainer.findViewById(R.id.iv_mb_liveroom_share);

        taskView = (LiveTaskCollerView) chatContainer.findViewById(R.id.iv_mb_liveroom_task);

        backgroundView = chatContainer.findViewById(R.id.iv_mb_liveroom_chat);


        rootView = chatContainer.findViewById(R.id.iv_mb_liveroom_phiz);
        musicView = chatContainer.findViewById(R.id.iv_mb_liveroom_music);
        micContainer = chatContainer.findViewById(R.id.iv_mb_liveroom_stage);


        bottomView = chatContainer.findViewById(R.id.iv_mb_liveroom_teampk);
        iconImage = (ImageView) chatContainer.findViewById(R.id.iv_rank);
        infoLayout = (LinearLayout) chatContainer.findViewById(R.id.ll_rank);

        guessCardView = (S10GuessCardView) chatContainer.findViewById(R.id.s10_guess_card);
        // The stage and team-PK buttons start hidden; mic updates show them.
        if (micContainer != null) {
            micContainer.setVisibility(View.GONE);
        }

        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }

        // The task view appears only with a room id.
        if (taskView != null && !TextUtils.isEmpty(roomId)) {
            taskView.setVisibility(View.VISIBLE);
            taskView.setRoomId(roomId);
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    if (roomInfo != null && chatContainer != null) {
                        // The treasure chest popup is built once with mode 1.
                        if (treasurePopup == null) {
                            treasurePopup = new TreasureChestPopup(LiveRoomFragment2.this, 1, roomInfo);
                        }
                        treasurePopup.show(chatContainer);
                    }
                }
            });
        }

        if (musicView != null) {
            musicView.setVisibility(View.GONE);
            musicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    // The music button opens the more-actions dialog.
                    showMoreDialog();
                }
            });
        }

        hView = chatContainer.findViewById(R.id.iv_sofa_title);

        floatingView = chatContainer.findViewById(R.id.ic_mb_live_room_sofa_gateway_cap);


        backgroundView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UmengStatistics.onEvent("921000");
                // A long press opens the chat menu and consumes the event.
                showChatMenu(v);
                return true;
            }
        });

        closeButton = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_privatechat);
        msgCountView = (TextView) chatContainer.findViewById(R.id.mb_msg_count);

        giftButton = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_screenmod);
        avatarView = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_screenshot);

        // Shows the current unread private message count.
        updateUnreadCount();

        moreFunctionButton = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_more_function);

        moreFunctionButton.setOnClickListener(this);

        actionIcon.setOnClickListener(this);
        //分享
        contentView.setOnClickListener(this);
        //任务
        taskView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        //聊天
        backgroundView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        floatClickView = chatContainer.findViewById(R.id.vv_float_click);
        floatClickView.setOnClickListener(this);
        inputLayoutStub = (ViewStub) chatContainer.findViewById(R.id.vs_input_layout);
        sofaStub = (ViewStub) chatContainer.findViewById(R.id.live_occupyseat_stub);
        stubView = (ViewStub) chatContainer.findViewById(R.id.live_lately_privatechat_stub);
        giftEffectStub = (ViewStub) chatContainer.findViewById(R.id.live_privatechat_stub);
        bottomStub = (ViewStub) chatContainer.findViewById(R.id.giftnum_input_stub);
        lockLayoutStub = (ViewStub) chatContainer.findViewById(R.id.vs_lock_layout);
        danmuContainer = (FrameLayout) chatContainer.findViewById(R.id.ns_groupgiftview);
        // Group gift effects draw between the root layout and the group gift view.
        followHelper = new GiftEffectManager(root, danmuContainer);
        followHelper.setLifecycleOwner(this);
        followHelper.setContext(getActivity());

        // The overlay stub is handed to the group gift effect helper.
        ViewStub overlayStub = (ViewStub) chatContainer.findViewById(R.id.ns_root);
        followHelper.initOverlay(overlayStub, this);

        ViewStub giftNormalVideoStub = (ViewStub) chatContainer.findViewById(R.id.mblive_video_gift_enter_room_anim);

        // Shared video gift manager, initialised with this layout's stub.
        giftAnimationManager = LiveGiftVideoManager.Companion.get();
        giftAnimationManager.init(giftNormalVideoStub, this);

        //送礼入口
        guideStub = (ViewStub) chatContainer.findViewById(R.id.vs_showgift_layout);
        // Gift banner slots inflate from the gift entry stub.
        bannerHelper = new GiftViewManager(getContext(), guideStub, roomInfo);
        bottomContainer = chatContainer.findViewById(R.id.ll_footer);//底部布局
        bottomView2 = chatContainer.findViewById(R.id.ll_mb_liveroom_footer);//底部菜单栏

        cardStub = (ViewStub) chatContainer.findViewById(R.id.mblive_luckdraw_stub);
        chatStub = (ViewStub) chatContainer.findViewById(R.id.vs_content_float_top);
        audienceStub = (ViewStub) chatContainer.findViewById(R.id.vs_content_float);

        floatContentStub2 = (ViewStub) chatContainer.findViewById(R.id.vs_content_float);

        // The input dialog's dismiss callback clears inputLayoutShowing.
        inputDialogHelper = new MBInputDialogHelper(getActivity(), this, false,
                () -> {

                    setInputLayoutShown(false);
                    return null;
                }
        );

        // The input dialog's height lifts the footer so it sits above the dialog.
        inputDialogHelper.setInputDialogHeightChange((show, height) -> {
            setBottomMargin(show, height);
            return null;
        });

        bannerData = new GiftListener() {
            @Override
            public void onShowChanged(boolean isShow) {
                inputLayoutShowing = isShow;
            }

            @Override
            public void onDismiss() {
                // 80 ms after the input closes, the voice-room lists and the footer come back.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showListViews();
                        showBottomLayout();
                    }
                }, 80);
            }

        };
        // Keyboard changes lift the footer too; the chat guide shows over the keyboard when armed.
        keyboardHeightListener = KeyboardVisibilityListener.create(getActivity());
        keyboardHeightListener.setKeyboardListener(new KeyboardVisibilityListener.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int height) {
                //键盘弹起
                setBottomMargin(height > 0, height);
                if (showChatGuideOnKeyboard) {
                    bottomBar.showChatGuide(height);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                //键盘收起
                showChatGuideOnKeyboard = false;
                setBottomMargin(false, 0);
            }
        });
        // The input layout's dismiss events reach bannerData.
        inputDialogHelper.setInputLayoutDismissListener(bannerData);

        // The immortal-water button exists only in the portrait layout.
        if (!isHidden2) {
            contentView2 = chatContainer.findViewById(R.id.iv_immortal_water);
            contentView2.setOnClickListener(this);
        }


        danmuView = (XCDanmuView) chatContainer.findViewById(R.id.rl_liveroom_danmu);

        // Charge guide helper, used by banner item type 2.
        dialogHelper = new ChargeGuideHelper(getActivity());

        contentLayout = (FrameLayout) chatContainer.findViewById(R.id.fl_redpacket);
        cView = chatContainer.findViewById(R.id.pk_anchorinfo);
        ViewGroup.LayoutParams layoutParams = cView.getLayoutParams();
        layoutParams.height = NineShowApplication.getScreenShortSide(getActivity()) * 0 - CommonUtils.dpToPx(getContext(), 25.0F);
        cView.setLayoutParams(layoutParams);
        headlineContentView = chatContainer.findViewById(R.id.tv_headline_content);
        enterLayout = chatContainer.findViewById(R.id.tv_broadcast_content);

        enterAnimLayout = chatContainer.findViewById(R.id.ll_enter_anim_layout);

        avatarImage = (ImageView) chatContainer.findViewById(R.id.rl_lianmai_content);
        chatLianmaiLayout = (RelativeLayout) chatContainer.findViewById(R.id.fl_chat_lianmai_ing);
        LogUtil.errorWithTag("----", "roomType----" + roomType);

        if (chatLianmaiLayout != null) {
            chatLianmaiLayout.setOnClickListener(this);
        }
        // The landscape layout also has the bottom danmu view; the voice button is wired in both
        // layouts.
        if (isHidden2) {
            bottomDanmuView = (XCDanmuView) chatContainer.findViewById(R.id.rl_liveroom_danmu_chat);
            chatContainer.findViewById(R.id.iv_mb_liveroom_voice).setOnClickListener(this);
        } else {
            // Portrait-only PK views: the rank stub and the PK view container.
            anchorPanelView = chatContainer.findViewById(R.id.vs_pk_rank);
            bottomLayout = (RelativeLayout) chatContainer.findViewById(R.id.rl_pk_view);
            View voiceView = chatContainer.findViewById(R.id.iv_mb_liveroom_voice);
            if (voiceView != null) {
                voiceView.setOnClickListener(this);
            }
        }
        // The wealth grade animator is created once for the first layout.
        if (dialogHelper2 == null) {
            dialogHelper2 = WealthGradeAnimator.getInstance(getActivity(), chatContainer);
        }

        enterFlyingView = (SVGAImageView) chatContainer.findViewById(R.id.svg_enterlocaltycoon_flying);
        effectView = (SVGAImageView) chatContainer.findViewById(R.id.svg_old_user_return_flying);
        // The old-user return effect needs an activity.
        if (flyingAnimHelper == null && getActivity() != null) {
            flyingAnimHelper = GuardHelper.create(getActivity(), effectView);
        }
        // Schedules the novice recharge and AR video messages.
        scheduleNewbieTips(true);
    }

    /**
     * Runs onMicAction only when every permission is granted.
     */
    private void requestPermissions() {
        PermissionHelper.getInstance().request(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void allGranted() {
                onMicAction();
            }
        });
    }

    /**
     * Reports the user's presence in this room while logged in; a live-user duration status of 1
     * in ConfigPrefs stops reports and the next tick. The response is not read.
     */
    private void sendHeartbeat() {
        if (NineShowApplication.currentUser != null) {
            if (ConfigPrefs.getInstance().getLiveUserDurationStatus() == 1) {
                return;
            }
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("uid", NineShowApplication.currentUser.getUid());
            params.put("rid", roomId);
            httpClient.request("https://api.liveshow.example/api/userHeart/check", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        }
                    });
            // 30秒后再次发送心跳
            messageHandler.sendEmptyMessageDelayed(16, 30 * 1000);
        }
    }

    private void pauseBroadcast() {
        // Moves the pager to the chat page.
        if (bottomBar != null) {
            bottomBar.switchPage(true);
        }
    }

    /**
     * 去除隐身的用户
     */
    private void removeStealthUsers() {
        // The index steps back after each removal, so the item that moved into slot i is checked
        // too: removing index 2 of four items moves the fourth into index 2, which is checked
        // next.
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                UserBase userBase = userList.get(i);
                if (userBase.getStealthCard() == 1 || userBase.getStealthState() == 1) {
                    userList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Closes the host activity, clears the in-room flags, hides the sofa, releases danmu, gift and
     * chat helpers, stops every handler job, and broadcasts that the room is closing and the badge
     * should refresh.
     */
    @Override
    public void finish() {
        if (this.getActivity() != null)
            this.getActivity().finish();
        // Leaves the in-room state that onCreate set.
        LoginChecker.loggedIn = false;
        PushContants.ISINLIVEROOM = false;
        hideSofaSeat();

        dismissOverlay();
        resetChatBar();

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
            chatAdapter.clearCaches();
        }
        if (chatBarManager != null) {
            chatBarManager.pausePk();
        }
        // Removes every pending handler job, including the flush loop and heartbeat.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (followHelper != null) {
            followHelper.releaseOverlay();
        }
        BroadcastManager.getInstance().sendBroadcast("action_closeing_liveroom", 1048581, null);
        BroadcastManager.getInstance().sendBroadcast("action_refersh_badge", 1048581, null);
    }

    /**
     * Forwards the play/pause switch to the host.
     */
    public void switchPlayState() {
        if (bottomBar != null) {
            bottomBar.switchPlayState();
        }
    }

    /**
     * Builds and shows the follow prompt once, at the bottom of this fragment's view; later calls
     * do nothing.
     */
    public void showFollowTipPopup() {
        if (followTipPopup == null) {
            if (getActivity() == null) {
                return;
            }
            // Hides the keyboard before the prompt appears.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                KeyboardUtil.hideKeyboard(getActivity().getCurrentFocus());
            }

            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_follow_tips, null, false);


            CircleImageFrameView avatar = popView.findViewById(R.id.iv_anchor_avatar);
            android.widget.TextView tvName = popView.findViewById(R.id.tv_anchor_name);
            android.widget.TextView tvSlogn = popView.findViewById(R.id.tv_anchor_slogn);

            popView.findViewById(R.id.iv_follow_anchor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt's follow sends f=popup with the request.
                    if (roomInfo != null && NineShowApplication.currentUser != null) {
                        followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), true, null );
                        UmengStatistics.onEvent("8803");
                    }
                    followTipPopup.dismiss();
                }
            });

            ImageLoader.loadAvatar(getActivity(), roomInfo.getHeadimage(), avatar);
            tvName.setText(roomInfo.getNickname());
            tvSlogn.setText("关注主播，不错过任何一次直播");

            // MATCH_PARENT width, WRAP_CONTENT height; true makes the popup focusable.
            followTipPopup = new PopupWindow(popView, -1, -2, true);

            // A background drawable lets outside touches dismiss the popup.
            followTipPopup.setBackgroundDrawable(new BitmapDrawable());
            followTipPopup.setOutsideTouchable(true);
            followTipPopup.setTouchable(true);

            if (!followTipPopup.isShowing()) {
                followTipPopup.showAtLocation(getAnchorView(), Gravity.BOTTOM, 0, 0);
                UmengStatistics.onEvent("8804");
            }

        }
    }

    /**
     * Arms the follow prompt for rooms not followed, except types 8 and 10: 120 s for wealth level
     * 3 or less, 300 s above. Any prompt already pending is cancelled first.
     */
    public void startFollowTipTimer() {
        if (this.roomInfo == null) {
            return;
        }
        if (this.roomInfo.getRoomType() != 8 && this.roomInfo.getRoomType() != 10) {
            cancelPendingMessage();
            if (NineShowApplication.currentUser != null && !roomInfo.isfollow()) {
                int time = 120 * 1000;
                if (NineShowApplication.currentUser.getWealthlevel() > 3) {
                    time = 300 * 1000;
                }
                messageHandler.sendEmptyMessageDelayed(51, time);
            }
        }
    }

    /**
     * Request code 14 is the screen-capture permission asked by requestScreenCapture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            // Captures the screen into screenshotFileName using the granted permission data.
            ScreenCaptureHelper captureHelper = new ScreenCaptureHelper(getActivity(), data);
            captureHelper.capture(new ScreenCaptureHelper.OnCaptureListener() {
                @Override
                public void onCapture(Bitmap bitmap) {
                    if (bitmap != null) {
                        ToastUtils.showToast(NineShowApplication.instance, "截屏成功");
                        // Cleared here; generateQrCode sets it to the combined image that the
                        // share buttons send.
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

    /**
     * One switch routes every view wired with this listener; most branches check login and the
     * phone-state permission first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_chat_lianmai_ing:
                // The compere opens the mic request panel; others apply with their mic number
                // minus one, or with mic 0 when they hold none.
                if (RoomInfo.isCompere) {
                    showFloatPanel();
                    if (ConnectVoiceInfo.myRequsetLianMaiNumber >= 0) {
                        lianMaiTipView.setVisibility(View.GONE);
                    }
                } else {
                    if (lianMaiSeats != null && lianMaiSeats.getMicNum() != -1) {
                        applyForMic(roomId, lianMaiSeats.getMicNum() - 1);
                    } else {
                        applyForMic(roomId, 0);
                    }
                }
                break;
            case R.id.fl_souds_anchor_info:
                // Panel 6 shows the anchor info of a voice room.
                if (audienceManager == null) {
                    audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
                    audienceManager.setFullScreen(isHidden2);
                }

                audienceManager.show(6, null);
                break;
            case R.id.ll_liveroom_liveinfo:
            case R.id.iv_anchor_avatar:
            case R.id.iv_pk_punishment:
                if (CommonUtils.isShortInterval()) return;

                // While the anchor is in the PK black house, the tap resets the PK state instead
                // of opening the panel.
                if (roomInfo.getBlackHouse() == 0) {
                    showAudiencePanel();
                } else {
                    chatBarManager.resetPkState();
                }
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90015");
                else UmengStatistics.onEvent("51000");
                break;
            case R.id.iv_mb_liveroom_voice:
                if (CommonUtils.isShortInterval() || getActivity() == null)
                    return;

                if (NineShowApplication.currentUser != null && PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                    // hostFlag 2 sends the granted permissions on to voice input.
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
                        // With anchor info present the guard list opens at once; otherwise
                        // requestAnchorInfo opens it when the data arrives.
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
                    audienceManager.setFullScreen(isHidden2);
                }
                // The private chat list opens only when the IM SDK is ready; otherwise the IM user
                // is synced first.
                if (TUIKitImpl.isInitTimSDK) {
                    audienceManager.show(7, null);
                } else {
                    UserSession.syncImUser(String.valueOf(NineShowApplication.currentUser.getUid()));
                }
                break;
            case R.id.iv_mb_liveroom_screenmod:
                UmengStatistics.onEvent("999044");
                // Team battle statuses 2 to 9 block the screen-mode switch.
                if (pkManager != null && pkManager.teamBattleStatus > 1 && pkManager.teamBattleStatus < 10) {
                    ToastUtils.show("团战模式中无法全屏");
                    return;
                }
                isFullScreen = !isFullScreen;
                if (roomInfo == null) return;
                // Dual video mode blocks full screen in portrait.
                if (bottomBar.isDoubleVideo() && !isHidden2) {
                    ToastUtils.show(NineShowApplication.instance, "双视频模式中无法全屏!");
                    return;
                }

                int rType = roomInfo.getRoomType();

                Log.e("RRRRRR", "切换roomType" + rType);


                // Room type 5 only swaps the button image and turns the screen; other types
                // animate the video area through toggleFullScreen.
                if (rType == 5) {
                    updateFullscreenButton();
                } else {
                    toggleFullScreen(true);
                }

                // The header follow state is redrawn for the new mode.
                if (attentionManager != null && roomInfo != null) {
                    attentionManager.refreshFollowState(roomInfo);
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
                // The gift button opens the gift panel through submitMicApply.
                submitMicApply();
                break;

            case R.id.tv_liveroom_anchor_name:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                showAudiencePanel();
                break;
            case R.id.iv_mb_liveroom_screenshot:
                if (CommonUtils.isShortInterval()) return;
                previewImage.setEnabled(false);
                // A new capture file name per tap, from the current time in ms.
                screenshotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
                startScreenshot(false);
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

                // The coin area opens the anchor's personal dialog after its own login checks.
                showAnchorInfo();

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
                // Stops the love-fans animation before opening the room info panel.
                if (attentionManager != null)
                    attentionManager.stopLoveFansAnim();
                showRoomInfoPanel();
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

                // Opens the input panel for everyone and hides the voice-room lists behind it.
                isChatClicked = true;
                hideListViews();
                setInputPanelVisible(true, false);
                if (roomType != 18 && roomType != 19)
                    UmengStatistics.onEvent("90022");
                else UmengStatistics.onEvent("51005");
                break;
            case R.id.vv_float_click:
                // A tap on the click-catcher closes the input; lists and footer come back when the
                // input layout no longer shows.
                if (inputDialogHelper != null) {
                    inputDialogHelper.dismiss();
                }
                if (!inputLayoutShowing) {
                    showListViews();
                    showBottomLayout();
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
                // Closes the input before opening the audience view.
                if (inputDialogHelper != null) {
                    inputDialogHelper.dismiss();
                }
                if (NineShowApplication.currentUser != null) {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }

                    showAudienceView();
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

                // Blacklisted rooms show the blacklist tip and are not followed.
                if (roomInfo.getIsBlack() == 1) {
                    CommonUtils.showToast(NineShowApplication.instance.getResources().getString(R.string.blacktips_success));
                    return;
                }
                // The follow area is disabled before the request starts.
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
                // The first use shows a confirm dialog whose button sends; later uses send
                // directly.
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

                // Opens the sofa seat view and marks it open for back handling.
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
                if (roomInfo.getIsBlack() == 1) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                }
                followRoom(roomInfo, NineShowApplication.currentUser.getToken());
                break;
        }
    }
    /**
     * Only room type 5 follows rotation: it inflates the portrait or landscape layout, sets
     * isHidden2 and rebuilds through resetRoom. Other types force portrait again three seconds
     * later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        ViewGroup rootView = (ViewGroup) getView();
        if (roomType == 5) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: restores the audience strip, restarts the follow timer and the
                // full-screen button.
                chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout, null);
                isHidden2 = false;
                if(auditoriumView!=null)auditoriumView.setVisibility(View.VISIBLE);
                resetRoom(isHidden2);
                startFollowTipTimer();
                updateFullscreenButton();
            } else {
                // Landscape: hides the audience strip and the left panels and hides the chat list.
                isHidden2 = true;
                chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout_land, null);
                if(auditoriumView!=null)auditoriumView.setVisibility(View.GONE);
                resetRoom(isHidden2);
                hideLeftPanels();
                setListVisible(false);
                updateFullscreenButton();
            }
            // The new layout replaces the old one inside the fragment's root.
            if (rootView != null) {
                rootView.removeAllViews();
                rootView.addView(chatContainer);
            }
        } else {
            //其他模式开启锁定竖屏
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            },3000);
            return;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance.
        Bundle bundle = this.getArguments();
        roomId = bundle.getString("roomId");
        this.roomType = bundle.getInt("roomType");
        // The gift manager reads the room type from this static field.
        LiveGiftManager.roomType = roomType;
        // Inside a live room until finish clears it again (the personal pages read it).
        LoginChecker.loggedIn = true;

        // Starts the chat history request before the view exists.
        loadChatHistory(roomId);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view once; later calls return the same chatContainer.
        if (chatContainer == null) {
            chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout, null);
            initView();
            initViews();
            setListVisible(true);
        }
        // Marks the fragment as live for the love-fans prompt.
        isAudience = false;
        return chatContainer;
    }
    @Override
    public void onDestroy() {
        // From here on the love-fans prompt sees the fragment as gone.
        isAudience=true;
        AudioHelper.getInstance().disconnect(this);
        if (chatHelper != null) chatHelper.release();
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        // Resets the app-wide live room state to 0.
        NineShowApplication.liveRoomState = 0;
        if(micManager!=null)micManager.onDestroy();
        if(progressHelper!=null){progressHelper.release();progressHelper=null;}
        if(audienceManager!=null){audienceManager.release();audienceManager=null;}
        if(chatManager!=null){chatManager.release();chatManager=null;}
        if(sofaManager!=null){sofaManager.clear(); sofaManager =null;}
        if(taskView!=null)taskView.release();
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases listeners and helpers bound to this view tree.
        if (keyboardHeightListener != null) keyboardHeightListener.release();
        if (bannerView != null) bannerView.release();
        if(messageHandler!=null)messageHandler.removeCallbacksAndMessages(null);
        if(micManager!=null)micManager.onDestroyView();
        if(anchorSeatManager!=null)anchorSeatManager.release();
        if (pkManager != null) pkManager.release();
        if(eventManager!=null)eventManager.release();
        if (svgaGiftAnimator != null) svgaGiftAnimator.release();
        if (chatWindowManager != null) chatWindowManager.release();
       if(dialogHelper2!=null)dialogHelper2.release();
        if(this.flyingAnimHelper!=null)flyingAnimHelper.release();
        if(this.giftAnimationManager!=null)giftAnimationManager.clearQueue();
    }
    /**
     * 返回按钮处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first open layer: the input layout, the recent chat panel, then the sofa
        // view. After that it hides the private chat page and the float panel, consuming the key
        // only for the float panel.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
           // goneInputLayout must report that the input was closed for back to stop here.
           if(inputDialogHelper!=null&&inputDialogHelper.isShowing()&&inputDialogHelper.goneInputLayout()){
               bottomView2.setVisibility(View.VISIBLE);
               showListViews();
               return true;
           }
           boolean handled = closeChatView();
           if(handled){return handled;}
           if(isReady&&hideSofaSeat()){return true;}
           if( isChatPanelShowing) {
                isChatPanelShowing = !isChatPanelShowing;
               if(chatManager!=null) chatManager.hide();
            }
            if (isAudienceShowing) {
                isAudienceShowing = !isAudienceShowing;
                if(audienceManager!=null)audienceManager.hide();
                return true;
            }
        }
        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Routes the broadcast actions registered in addActions; the action name arrives as from.
     */
    @Override
    public void onReceive(String from, int code, Bundle bundle) {
        super.onReceive(from, code, bundle);
        if ("action_mblive_back".equals(from)) {
            if (isChatPanelShowing) {
                isChatPanelShowing = !isChatPanelShowing;
                if(chatManager!=null) chatManager.hide();
            }
            if (isAudienceShowing) {
                isAudienceShowing = !isAudienceShowing;
                if(audienceManager!=null) audienceManager.hide();
            }
        } else if ("action_show_chat_and_footer_view".equals(from)) {
            // Show moves the pager to the chat page, hide to page 0.
            switchPage(true);
        } else if ("action_hide_chat_and_footer_view".equals(from )) {
            switchPage(false);
        }  else if ("action_hide_background_view".equals(from)) {
            switchPage(false);
            hideOverlayViews();
        }else if ("action_show_background_view".equals(from )) {
            // Showing the background clears the panel flag and restores the danmu views.
            isAudienceShowing=false;
            switchPage(true);
            showDanmuViews();
        }else if("action_hide_audience_view".equals(from )){
            if(audienceManager!=null)audienceManager.hide();
        }else if("action_hide_footer_and_show_clickbg".equals(from )){
            hideTipView();
            setFloatViewVisible(true);
        }else if("action_attention_success".equals(from )){
            // Follow and unfollow broadcasts update roomInfo and redraw the header.
            if(roomInfo!=null) { if(attentionManager!=null)attentionManager.refreshFollowState(roomInfo);roomInfo.setIsfollow(true); }
        }else if("action_attention_cancel".equals(from )){
            if(roomInfo!=null) {roomInfo.setIsfollow(false);if(attentionManager!=null)attentionManager.refreshFollowState(roomInfo);}
        } else if ("action_is_pk_attention".equals(from)) {
            if (chatBarManager != null) {
                boolean isFollow = bundle.getBoolean("is_follow");
                chatBarManager.setPkVisible(isFollow);
            }
        }else if("action_refersh".equals(from)){
            // Rooms "666", 8 and 10 mark the mic user as followed.
            if(roomInfo!=null&&(roomId.equals("666")||roomInfo.getRoomType()==8||roomInfo.getRoomType()==10)) {
                roomInfo.getVoiceMicInfo().setIsFollow(1);
                attentionManager.updateAnchorInfo(roomInfo);
            }
        }else if("show_true_love".equals(from)){
            // Cancels the pending follow prompt before opening the room info panel.
            cancelPendingMessage();showRoomInfoPanel();
        }else if("navice_layout_dismiss".equals(from)){
        }else if("act_guard_pay_dialog".equals(from)){
            showGuardPriceDialog();
        }else if("pk_immortal_water_visible".equals(from)){
            if(!isHidden2&&contentView2!=null) {
                contentView2.setVisibility(View.VISIBLE);
            }
        }else if("pk_immortal_water_invisible".equals(from)){
            if(!isHidden2&&contentView2!=null) {
                contentView2.setVisibility(View.INVISIBLE);
                immortalWaterState = 0;
            }
        }
        else if("end_the_pk".equals(from)){
            // PK end and screen-cut broadcasts change the phone-video mode, which only room type 6
            // handles.
            onPhoneVideoTypeChanged(PKEnumUtils.PhoneVideoType.FULLSCREEN);
        }
        else if("cut_screen_type".equals(from)){
            onPhoneVideoTypeChanged(PKEnumUtils.PhoneVideoType.SCREEN);
        } else if ("click_home_anchor".equals(from)) {
           // Reuses the anchor-info click path of onClick.
           onClick(chatContainer.findViewById(R.id.ll_liveroom_liveinfo));
        } else if ("show_opt_dialog".equals(from)) {//显示操作弹窗
            MoreVoiceUserInfo moreVoiceUserInfo = (MoreVoiceUserInfo) bundle.getSerializable("user_info");
            showMicUserCard(moreVoiceUserInfo);
        }else if(TextUtils.equals("show_gift_dialog",from)){
           submitMicApply();
        } else if	(TextUtils.equals("action_gift_switch_chat",from)){
            // Switches the gift popup to its first tab and hides the voice-room lists.
            if(chatHelper!=null)chatHelper.selectTab(0); hideListViews();
        }
        else if(TextUtils.equals("action_chat_emojy_animation",from)) {
            ChatMessage chatMessage = (ChatMessage) bundle.getSerializable("chatMessage");
            if(chatMessage!=null) {
                if(chatAdapter!=null){
                    // Emoji animation messages go straight into the list, scroll it, and may fly
                    // as danmu.
                    chatAdapter.appendMessage(chatMessage);
                    scrollChatToBottom();
                    showFlyDanmu(chatMessage);
                }
            }
        }
        else if (TextUtils.equals("action_more_voice_mic_operation_per", from)) {
           // Stores which mic action to run, then asks for permissions; onMicAction runs once all
           // are granted.
           hostFlag = bundle.getInt("isHost");
           micNumber = bundle.getInt("micNum");
           requestPermissions();
        }
        else if (TextUtils.equals("action_more_voice_mic_mute_operation", from)) {
            int micNum = bundle.getInt("micNum");
            int actType = bundle.getInt("actType");
            boolean isMute = bundle.getBoolean("isMute");
            // Asks the mic manager to turn a seat's mic on or off.
            if(lianMaiSeats!=null)lianMaiSeats.requestMicOnOff(micNum, isMute, actType);
        }
        else if (TextUtils.equals("action_more_voice_mic_down_operation", from)) {
            int actType = bundle.getInt("actType");
            // Leaving the mic releases the mic connect manager and closes the seat popup.
            if(lianMaiSeats!=null)lianMaiSeats.release();
            if(bannerPresenter!=null&& bannerPresenter.isShowing()) bannerPresenter.dismiss();
        }else if(TextUtils.equals("action_red_package_hint",from)){
            boolean isShow=bundle.getBoolean("isShow");
            // The red-packet hint hides the banner; when it goes away the banner returns, except
            // in room type 8.
            if(isShow){
                if(bannerView!=null)bannerView.setVisibility(View.GONE);
            }else{
                if(bannerView!=null&&roomType!=8)bannerView.setVisibility(View.VISIBLE);
            }
        }else if(TextUtils.equals("action_hide_mblive_chat",from)){
           // chat_type 1 hides the audience panel, 2 the private chat page, 3 opens one
           // conversation, 4 the private chat list.
           int chat_type=bundle.getInt("chat_type");
           if(chat_type==1&&isAudienceShowing){//隐藏观众列表
                isAudienceShowing = !isAudienceShowing;
                if(audienceManager!=null)audienceManager.hide();
           }else if(chat_type==2&&isChatPanelShowing){//隐藏私聊页面
                isChatPanelShowing = !isChatPanelShowing;
                if(chatManager!=null) chatManager.hide();
           }else if(chat_type==3){//显示聊天页面
               isChatPanelShowing = true;
               if (chatManager == null) {
                   chatManager = new ShareHelper(getActivity(), chatStub, LiveRoomFragment2.this, getActivity().getSupportFragmentManager());
                   chatManager.setLandscape(isHidden2);
               }
               ChatInfo mChatInfo=(ChatInfo) bundle.getSerializable(IntentKeys.Companion.getChatInfoKey());
               Bundle args = new Bundle();
               args.putInt("type", 1);
               args.putSerializable(IntentKeys.Companion.getChatInfoKey(), mChatInfo);
               chatManager.show(1, args);
           }else if(chat_type==4){//显示私聊列表
               isChatPanelShowing = true;
               if (chatManager == null) {
                   chatManager = new ShareHelper(getActivity(), chatStub, LiveRoomFragment2.this, getActivity().getSupportFragmentManager());
                   chatManager.setLandscape(isHidden2);
               }
               Bundle args = new Bundle();
               args.putInt("type", 2);
               chatManager.show(2, args);
           }
        }else if(TextUtils.equals(from,"action_systemmessage_refresh")||TextUtils.equals(from,"action_dynamic_message_unread")||
           TextUtils.equals(from,"action_chat_message_unread")){//刷新私聊未读数
            // Any of these three unread broadcasts refreshes the private message badge.
            updateUnreadCount();
        }else if(TextUtils.equals(from,"live_more_voice_log_upload")){
            if(lianMaiSeats!=null)lianMaiSeats.uploadLog();
        }else if(TextUtils.equals(from,"action_voice_hostoffline")){
            sendHeartbeat();
        }
        else if(TextUtils.equals(from,"action_paygame_off")){
            // Pay-game off: clicks the screen-mode button, resets the gift popup to its first tab
            // and hides the game layout.
            giftButton.performClick();if(chatHelper!=null){chatHelper.reset();chatHelper.selectTab(0);}closePayGame();
        }else if(TextUtils.equals(from,"ACTION_REFRESH_NEW_GIFT_COUNT")){if(chatHelper!=null)updateNewGiftCount(chatHelper.getSelectedItemCount()- AppPrefs.getInstance().getFlowerCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // Three seconds after each resume, refreshView hides the sofa seat view when open.
       if(messageHandler!=null)messageHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    },3000);

        // A pending clear from the session releases the login helper.
        if(UserSession.pendingClear)CommonUtils.releaseLoginHelper();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Shows the unread bar above the chat list with a count of 1; the bar is inflated from its
     * stub on first use, and a tap on it scrolls to the bottom.
     */
    public void showLockView() {
        // Not attached: nothing to show.
        if(!isAdded()){
            LogUtil.error("MBLiveChatFragment showLockView getActivity  = "+getActivity());
            return;
        }
        this.hasMore = true;
        this.heightValue = 1;
        if(divider==null){
            lockLayoutStub.setLayoutResource(R.layout.ns_mb_lockview_layout);
            this.divider =lockLayoutStub.inflate();
            hintText= divider.findViewById(R.id.tv_lock);
            divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignored while the bar's hide animation runs; otherwise isClosing forces
                    // scrolling for two seconds until message 6 clears it.
                    if(flag2)return; isClosing=true;
                    hideLockView();
                    messageHandler.sendEmptyMessageDelayed(6, 2000);
                    scrollChatToBottom();
                }
            });
        }
        hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "" + heightValue));
        this.divider.setVisibility(View.VISIBLE);
        // Slides the bar in from the bottom.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_in);
        this.divider.startAnimation(animation);
    }
    public void showSofaSeatView(){
        // Builds the sofa manager on first use, when the activity and room exist.
        if(sofaManager==null&&getActivity()!=null&&roomInfo!=null) {
            sofaManager = new MBLiveSofaManager(getActivity(),sofaStub, roomInfo,this,1,headerView,floatingView,false);
            initSofaManager();
        }
        if(sofaManager!=null)sofaManager.showOccupySeatView(true);
        // Marks the sofa view open for back and refreshView.
        this.isReady=true;
    }
    public void showAudienceView() {
        // Opens panel 1 (audience) and marks a panel open for back.
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this,getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        audienceManager.show(1,null);
    }
    public void stopGiftAnimation(){
        // Pauses the seat animations of the mic seat manager.
        if(micManager!=null)micManager.pause();
    }
    public void updateFullscreenButton(){
        if(bottomBar==null) return;
        // Dual video mode keeps the current button.
        if(bottomBar.isDualVideoMode()){
            ToastUtils.show(NineShowApplication.appContext,"双视频模式中无法全屏!");
            return;
        }
        if(giftButton!=null) {
            if (isFullScreen) {
                giftButton.setImageResource(R.drawable.mb_live_btn_halfscreen);
            } else {
                giftButton.setImageResource(R.drawable.mb_live_btn_fullscreen);
            }
        }
    }

    @Override
    public View getAnchorView() {
        return getView();
    }

    @Override
    public ArrayList<UserBase> getChatUsers() {
        return chatController2.getRecentUsers();
    }

    @Override
    public void showShare() {
        if (getActivity() != null) showShareDialog(getActivity());
    }

    @Override
    public void onRoomPanelClicked() {
        showRoomInfoPanel();
    }

    @Override
    public UserBase getTargetUser() {
        return chatController2.getTargetUser();
    }

    @Override
    public void onPkReset() {
        if (chatBarManager != null) chatBarManager.hidePkContainer();
    }

    //累计未读消息数并刷新提示文字
    public void updateLockView() {
        // Counts every unread message, even when the text is not refreshed below.
        heightValue++;
        // Text updates are skipped during frequent taps and while the bar is hiding.
        if (CommonUtils.isFrequentTap() || flag2) {
            return;
        }
        if (!isAdded()) {
            LogUtil.error("MBLiveChatFragment updateLockView  getActivity  = " + getActivity());
            return;
        }
        if (divider != null) {
            // Up to 999 the number is shown, above that "999+".
            if (heightValue > 999) {
                hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "999+"));
            } else {
                hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "" + heightValue));
            }
        }
    }

    private void loadRobotUsers(final int page) {
        // Loads a page of robot users and posts message 0 when any came back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RobotUserProvider robotMgr = new RobotUserProvider();
                LiveRoomFragment2.this.userBases = robotMgr.getRobotPage(page);
                if (userBases != null && userBases.size() > 0) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        }).run();
    }

    private void setGiftEffectMargin(int marginP) {
        // Moves the private chat panel stub up by the given margin.
        if (giftEffectStub == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftEffectStub.getLayoutParams();
        layoutParams.bottomMargin = marginP;
        giftEffectStub.setLayoutParams(layoutParams);
    }

    /**
     * Opens the mic seat popup for a seat index, reusing one popup and moving it to new indexes;
     * when it shows, the seats are refreshed.
     */
    private void showTreasurePopup(int micIndex) {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        boolean phonePermissions = PermissionManager.create().isPhoneStateOrRead(getActivity());
        if (!phonePermissions) {
            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
            return;
        }
        if (bannerPresenter != null) bannerPresenter.setMicPosition(micIndex);
        // The first call builds the popup for this index and room.
        if (bannerPresenter == null) {
            bannerPresenter = new OverlayListener(getContext(), micIndex, roomInfo);
        }
        bannerPresenter.show(contentView);
        if (bannerPresenter.isShowing() && micManager != null) {
            micManager.refresh(roomId, false);
        }
    }

    /**
     * Updates the host's gift icon and the local gift button.
     */
    private void refreshGiftIcon(boolean showIcon) {
        if (bottomBar != null)
            bottomBar.updateGiftIcon(showIcon);

        if (getActivity() == null) return;
        if (actionIcon != null) setGiftIconNormal(showIcon);


    }

    private void setGiftIconNormal(boolean showIcon) {
        if (actionIcon != null) actionIcon.setImageResource(R.drawable.mb_live_btn_gift_nomal_new);
    }

    @Override
    public ChatPermission getChatPermission() {
        return chatController2;
    }

    //守护购买价格弹框
    public void showGuardPriceDialog() {
        // Indexes into the two price lists for 1, 3, 6 and 12 months.
        final int index_1_m = 0;
        final int index_3_m = 1;
        final int index_6_m = 2;
        final int index_12_m = 3;
        final ArrayList normalGuards = new ArrayList<Integer>();
        // Normal guard prices for 1, 3, 6 and 12 months.
        normalGuards.add(299000);
        normalGuards.add(897000);
        normalGuards.add(1794000);
        normalGuards.add(3588000);

        final ArrayList diamondGurds = new ArrayList<Integer>();
        // Diamond guard prices for 1, 3, 6 and 12 months.
        diamondGurds.add(499000);
        diamondGurds.add(1497000);
        diamondGurds.add(2994000);
        diamondGurds.add(5988000);
        VipLevelPopup vipLevelPopup = new VipLevelPopup(getActivity(), isHidden2, normalGuards, diamondGurds, "普通守护", "钻石守护", true, VipLevelPopup.DEFAULT_STYLE) {
            @Override
            protected void onPurchase(final int category, final int months) {
                int monthPriceIndex = 0;
                // Maps months to a list index: 6 months gives index 2, so a diamond guard costs
                // 2994000.
                switch (months) {
                    case 1:
                        monthPriceIndex = index_1_m;
                        break;
                    case 3:
                        monthPriceIndex = index_3_m;
                        break;
                    case 6:
                        monthPriceIndex = index_6_m;
                        break;
                    case 12:
                        monthPriceIndex = index_12_m;
                        break;
                }
                int price = monthPriceIndex;
                String priceType = null;
                // Category 0 is the normal guard and 1 the diamond guard.
                if (category == 0) {
                    price = (int) normalGuards.get(monthPriceIndex);
                    priceType = "normal";
                } else if (category == 1) {
                    price = (int) diamondGurds.get(monthPriceIndex);
                    priceType = "diamond";
                }
                StringBuffer buffer = new StringBuffer();
                // Returning users see half the price in the text, so 6 diamond months show
                // 1497000; buyGuard sends only type and months.
                if (UserReturnHelper.isReturned()) {
                    buffer.append((price / 2) + "/" + months + "个月(已半价)");
                } else {
                    buffer.append(price + "/" + months + "个月");
                }
               balanceDialog = CommonUtils.showShopVipDialog(LiveRoomFragment2.this.getActivity(), isHidden2, null, roomInfo.getNickname(),
                        buffer.toString(), priceType, null, new CommonUtils.ConfirmCallback() {
                            @Override
                            public void confirm(String actionPwd) {
                                /**
                                 * 家长模式
                                 */
                                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                                    // Parents mode blocks the purchase with a hint dialog.
                                    ParentsModleHintDialog parentsModleHintDialog = new ParentsModleHintDialog(LiveRoomFragment2.this.getActivity());

                                    parentsModleHintDialog.show();
                                } else {
                                    // Otherwise the guard is bought with the chosen kind and
                                    // months.
                                    buyGuard(category, months);
                                }
                            }

                            @Override
                            public void cancle() {

                            }
                        });
            }

            @Override
            protected void loadData() {
            }
        };
    }

    public void resetChatBar() {
        // Pauses the PK panels.
        if (chatBarManager != null) chatBarManager.pausePk();
    }

    public void dismissOverlay() {
        // Hides the mic seat manager overlay when it exists.
        if (CheckUtils.isNotNull(overlay)) {
            overlay.hidePopup();
        }
    }

    public void showChatBar() {
        // Resumes the PK panels.
        if (chatBarManager != null) chatBarManager.resumePk();
    }

    public LoginHelper getChatBarManager() {
        return chatBarManager;
    }

    public int getSelectedTab() {
        return tabIndex;
    }

    /**
     * 初始化用户信息
     */
    public void refreshUserInfo() {
        // Logged-out users only load robot users.
        if (NineShowApplication.currentUser == null) {
            loadRobotUsers(0);
            return;
        }
        final HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Turns off URL encoding of parameters for this request.
        httpClient.setURLEncodingEnabled(false);
        httpClient.get("https://api.liveshow.example/user/getuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    UserInfoResult result = gson.fromJson(responseString, UserInfoResult.class);
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    // Code 4101 carries a new token: it is saved and the rest of the data is
                    // ignored.
                    if (result.getCode() == 4101) {
                        if (!TextUtils.isEmpty(result.getData().getToken())) {
                            NineShowApplication.sharedHelper.saveToken(result.getData().getToken());
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "token服务器异常");
                        }
                        return;
                    }
                    final UserBase userBase = result.getData();

                    // Copies the server's account fields onto the shared current user, then loads
                    // robot users.
                    NineShowApplication.currentUser.setMoney(userBase.getMoney());
                    NineShowApplication.currentUser.setWealth(userBase.getWealth());
                    NineShowApplication.currentUser.setTokencoin(userBase.getTokencoin());
                    NineShowApplication.currentUser.setNextlevelvalues(userBase.getNextlevelvalues());
                    NineShowApplication.currentUser.setNickname(userBase.getNickname());
                    // The avatar is replaced only when the server sends one.
                    if (!TextUtils.isEmpty(userBase.getHeadimage120())) {
                        NineShowApplication.currentUser.setAvatarUrl120(userBase.getHeadimage120());
                    }
                    NineShowApplication.currentUser.setStealthState(userBase.getStealthState());
                    NineShowApplication.currentUser.setStealthDueTime(userBase.getStealthDueTime());
                    NineShowApplication.currentUser.setWealthlevel(userBase.getWealthlevel());
                    NineShowApplication.currentUser.setRid(userBase.getRid());
                    NineShowApplication.currentUser.setIs_anchor(userBase.getIs_anchor());
                    NineShowApplication.currentUser.setVipId(userBase.getVipId());
                    NineShowApplication.currentUser.setPhone(userBase.getPhone());
                    NineShowApplication.currentUser.setIsCharge(userBase.getIsCharge());
                    NineShowApplication.currentUser.setIsCert(userBase.getIsCert());
                    NineShowApplication.currentUser.setFansNum(userBase.getFansNum());
                    NineShowApplication.currentUser.setFollowNum(userBase.getFollowNum());
                    NineShowApplication.currentUser.setTaskStatus(userBase.getTaskStatus());
                    NineShowApplication.currentUser.setIsOneBag(userBase.getIsOneBag());
                    NineShowApplication.currentUser.setHasBuyOneAr(userBase.getHasBuyOneAr());
                    NineShowApplication.showGiftIdent = userBase.getShow_gift_ident();
                    NineShowApplication.currentUser.setManageHost(userBase.isManageHost());
                    NineShowApplication.currentUser.setRequest_bind(userBase.getRequest_bind());

                    loadRobotUsers(0);
                } catch (Exception e) {
                }
            }
        });
    }

    public void hideLockView() {
        // Animates the bar out; hasMore and flag2 clear when the animation ends, while the unread
        // count resets at once.
        if (divider != null && getActivity() != null) {
            // Blocks lock-view taps and updates until the animation ends.
            flag2 = true;
            Animation hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_out);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    divider.setVisibility(View.GONE);
                    hasMore = false;
                    flag2 = false;
                }
            });
            divider.startAnimation(hideAnim);
        }
        heightValue = 0;
    }

    public void initSofaManager() {
        // Makes sure the session helper exists before the login check.
        if (NineShowApplication.sharedHelper == null) {
            NineShowApplication.sharedHelper = UserSession.getInstance();
        }
        // Logged-out users get no sofa view.
        if (!NineShowApplication.sharedHelper.isLoggedIn()) return;
        if (sofaManager == null && getActivity() != null && roomInfo != null) {
            sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, roomInfo, this, 1, hView, floatingView, false);
        }
        if (sofaManager != null) {
            // Shows the sofa view in its closed form.
            sofaManager.showOccupySeatView(false);
        }
        isReady = true;
    }

    /**
     * Sends the room's greeting once as a local anchor message to the current user, with a default
     * text when the room has none.
     */
    public void sendWelcomeMessage() {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        if (flagB)
            return;

        // Skipped for the room types CommonUtils marks special.
        if (CommonUtils.isSpecialLevel(roomInfo.getRoomType())) {
            return;
        }
        // true for wealth level 5 or less; it becomes the refresh flag of the private chat
        // dispatch.
        boolean isHightFlow = NineShowApplication.currentUser.getWealthlevel() <= 5 ? true : false;// 判断用户财富等级
        if (TextUtils.isEmpty(roomInfo.getHellocontent())) {
            roomInfo.setHellocontent(NineShowApplication.appContext.getResources().getString(R.string.default_msg_enterroom));
        }
        sendTextMessage(roomInfo.getHellocontent(), isHightFlow);
        flagB = true;
    }

    public void sendFlowerTip() {

        // Only for users at wealth level 5 or less, once per fragment.
        if (NineShowApplication.currentUser == null
                || NineShowApplication.currentUser.getWealthlevel() > 5) {
            return;
        }
        if (flagA) return;


        // Skipped for the room types CommonUtils marks special.
        if (CommonUtils.isSpecialLevel(roomInfo.getRoomType())) {
            return;
        }

        // Needs the fragment attached to read resources.
        if (!isAdded()) return;
        Random random = new Random();
        if (tipsArray == null)
            tipsArray = NineShowApplication.appContext.getResources().getStringArray(R.array.tips_thks_flower);
        sendTextMessage(tipsArray[random.nextInt(tipsArray.length - 1)], true);
        flagA = true;
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    public void cancelPendingMessage() {
        // Removes the pending follow prompt.
        if (messageHandler != null)
            messageHandler.removeMessages(51);
    }

    /**
     * 获取屏幕共享权限
     */
    public void requestScreenCapture() {
        //直接请求截屏权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request code 14 comes back in onActivityResult with the capture permission.
            try {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                getActivity().startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 14);
            } catch (Exception e) {
                // Devices without screen projection get a toast.
                ToastUtils.show(NineShowApplication.appContext, "当前设备不支持该行为。");
            }

        } else {
            // Below Lollipop the capture button is enabled again and the user is told.
            avatarView.setEnabled(true);
            ToastUtils.show(NineShowApplication.appContext, "系统版本过低,无法截屏");
        }
    }

    public void onPkPlayerClosed(boolean needRestart) {
        // Tells the host whether the PK player needs a restart.
        if (bottomBar != null) bottomBar.setPkPlayerClosed(needRestart);
    }

    /**
     * 点击礼物背包
     */
    public void clickGiftButton() {
        if (giftButton == null) return;
        // Clicks the screen-mode button from code.
        giftButton.performClick();
    }

    /**
     * Opens the mic seat manager overlay centred on screen, building it once and closing the mic
     * seat popup the first time.
     */
    public void showBannerOverlay() {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        if (getActivity() == null) return;
        // Hides an overlay already open before showing it again.
        if (overlay != null) overlay.hidePopup();
        if (overlay == null) {
            releaseBanner();
            overlay = new BannerAdapter(getContext(), roomId);
        }
        // Lets the overlay lay out within the screen.
        CommonUtils.setLayoutInScreen(true, overlay);
        overlay.init();
        // Shown only while the activity lives and the overlay is not already up.
        if (!getActivity().isFinishing() && !overlay.isShowing()) {
            overlay.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示绑定手机的对话框
     */
    public void showBindPhoneDialog() {
        if (getActivity() == null)
            return;
        // A transparent dialog shown before its content view is set.
        final AlertDialog bindPhoneDlg = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        bindPhoneDlg.setCanceledOnTouchOutside(true);
        bindPhoneDlg.show();

        Window mWindow = bindPhoneDlg.getWindow();
        View v = View.inflate(getActivity(), R.layout.dialog_binding_phone, null);
        mWindow.setContentView(v);


        View tv_dissmiss = v
                .findViewById(R.id.tv_dissmiss);
        tv_dissmiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(bindPhoneDlg != null && bindPhoneDlg.isShowing()) bindPhoneDlg.cancel();
                // Closing the dialog clears the pending bind flag.
                phoneBindPending = false;
            }
        });

        View bindQQTxt = v
                .findViewById(R.id.tv_gobinding);
        bindQQTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the phone bind page and closes the dialog.
                AccountBindPhoneActivity.Companion.startActivity(getActivity(), 0);
                phoneBindPending = false;
                if(bindPhoneDlg != null && bindPhoneDlg.isShowing()) bindPhoneDlg.cancel();
            }
        });
        TextView tv = (TextView) v
                .findViewById(R.id.tv_token);
        tv.setText(NineShowApplication.appContext.getResources().getText(R.string.binding_phone_redbag));
    }

    @Override
    public String getRoomId() {
        return roomId;
    }


    @Override
    public boolean isAllMessagesShown() {
        // Reads the host's show-all-messages switch.
        return bottomBar.isShowAllMessages();
    }

    @Override
    public boolean closeChatView() {
        // Returns whether the recent chat panel was open and closed; the chat list shows again
        // either way.
        if (chatController == null) return false;
        boolean isClosed = chatController.closeIfOpen();
        setListVisible(true);
        return isClosed;
    }


    @Override
    public UserBase getCurrentUser() {
        return NineShowApplication.currentUser;
    }

    @Override
    public ViewStub getCardStub() {
        return cardStub;
    }


    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    private void showHotWordPopup(View anchorView) {
        // A hot word popup above the anchor view; a chosen word is sent as a chat line.
        HotWordPopup popup = new HotWordPopup();
        popup.createPopup(getActivity());
        popup.showAbove(anchorView);

        popup.setOnHotWordListener(new HotWordPopup.OnHotWordListener() {
            @Override
            public void onHotWordSelected(EditText editText) {
                if (inputDialogHelper != null) {
                    inputDialogHelper.sendChatMsgLive(editText, 0);
                }
            }
        });
    }

    /**
     * Rebuilds everything for a new layout: drops the panel and sofa managers bound to the old
     * views, runs both setup steps and setEnterRoom, points the chat panels at the new stubs, and
     * resizes the chat list.
     */
    private void resetRoom(boolean isHidden) {
        isLoading = false;
        enterIsLoading = false;
        audienceManager = null;
        sofaManager = null;

        initView();
        initViews();
        setEnterRoom(roomInfo);
        // The recent chat and private chat panels keep their state and only get the new stubs.
        if (chatController != null) chatController.setStub(stubView);
        if (giftEffectManager != null) giftEffectManager.setViewStub(giftEffectStub);
        updateChatListHeight(isHidden, false);
    }


    public void setGiftTargetUser(UserBase userBase) {
        if (chatHelper != null) chatHelper.setTargetUser(userBase);
    }

    /**
     * 设置消息列表显示与否
     */
    public void setListVisible(boolean visible) {
        // Without the list and footer nothing changes.
        if (recyclerView == null || bottomView2 == null)
            return;
        if (visible) {
            ViewVisibilityUtil.setVisibilityOf2(recyclerView, bottomView2, View.VISIBLE);
        } else {
            ViewVisibilityUtil.setVisibilityOf2(recyclerView, bottomView2, View.INVISIBLE);
        }
        // In landscape the chat list stays GONE whatever was asked.
        if (isHidden2) {
            ViewVisibilityUtil.setVisibilityOrToggle(recyclerView, View.GONE);
        }
    }


    @Override
    public void closePrivateChat() {
        // Without a private chat panel there is nothing to close.
        if (giftEffectManager == null) return;
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(contentView.getWindowToken(), 0); //强制隐藏键盘
        } catch (Exception e) {

        }
        // Closes the panel after hiding the keyboard, then shows the chat list.
        giftEffectManager.closePanel();
        setListVisible(true);
    }

    public void updateLiveStatus(int status) {
        // Only the first status update after the flag is armed is applied
        if (!chatAdapterHelper) return;
        chatAdapterHelper = !chatAdapterHelper;
        // Status 5 shows the screen-mode button; status 6 means full screen, 0, 5 and 7 half
        // screen, and every status re-lays out the video area.
        if (status == 5) {
            ViewUtils2.showView(giftButton);
        } else {
            ViewUtils2.hideView(giftButton);
        }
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

    private void setBottomMargin(boolean show, int margin) {
        // Lifts the footer by the keyboard or input height, or sets the margin to 0 when hidden.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
        if (show) {
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.bottomMargin = 0;
        }
        bottomContainer.setLayoutParams(layoutParams);
    }

    private void showChatMenu(View anchorView) {
        // Builds the chat menu popup once and measures it for the offset.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.chat_menu_popup_view, null, false);
            // A 300 x 280 px popup.
            popupWindow = new PopupWindow(view, 300, 280);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            // Unspecified specs give the menu's natural size.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            menuWidth = view.getMeasuredWidth();
            currentStep = view.getMeasuredHeight();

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
                    if (NineShowApplication.currentUser == null) {
                        CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    }
                }
            });

            View doutupyTv = view.findViewById(R.id.tv_caitiao);
            doutupyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        // A long press on an open menu closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Offsets are the menu size divided by 5 dp in pixels; at density 2 a 300 px wide menu
            // gives 300 / 10 = 30 px.
            popupWindow.showAsDropDown(anchorView, menuWidth / CommonUtils.dpToPx(NineShowApplication.appContext, 5.0F), currentStep / CommonUtils.dpToPx(NineShowApplication.appContext, 5.0F));
        }
    }

    @Override
    public void onUserChanged(UserBase userBase) {
        // A changed user becomes the gift target.
        setGiftTargetUser(userBase);
    }

    /**
     * A mic request of uid is over (refused, failed, timed out, cancelled, or the user left the
     * mic): the compere's request list, when it is open, is built again without it.
     */
    public void showInputDialog(long uid) {
        // Rebuilds only when the panel is open.
        if (audienceManager != null && audienceManager.isShowing()) {
            audienceManager.showFragment(FloatPanelController.TYPE_ARTIST_ROOM, null);
        }
    }

    public void startScreenshot(boolean isShowMsg) {
        // isHidden records whether the share should also report the activity share.
        this.isHidden = isShowMsg;
        // The capture button stays disabled until the capture result arrives.
        avatarView.setEnabled(false);
        screenshotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
        requestScreenCapture();
    }

    public void updateMoreButton(boolean isAnchor) {
        // Both branches set the same icon.
        if (moreButton != null) {
            if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getIs_anchor() == 1) {
                moreButton.setImageResource(R.drawable.mb_live_btn_more_nomal);
            } else {
                moreButton.setImageResource(R.drawable.mb_live_btn_more_nomal);
            }
        }
    }

    public void showDanmuMessage(ChatMessage chatMessage) {
        if (danmuView == null) {
            return;
        }
        // Each danmu is keyed with the current time in milliseconds.
        DanmuItem item = new DanmuItem();
        item.key = "" + System.currentTimeMillis();
        item.postContent = chatMessage.getContent();
        item.posterName = chatMessage.getNickname();
        item.posterAvatarUrl = chatMessage.getAvatarUrl120();
        item.wealthlevel = chatMessage.getSrclevel();
        danmuView.addDanmu(item);
    }

    @Override
    public void showGiftPanel() {
        // Needs the gift manager from setEnterRoom; the chat list hides while the popup shows.
        chatHelper.showGiftPopup();
        chatHelper.setDismissListener(dismissListener);
        setListVisible(false);
    }

    @Override
    public void refreshView() {
        // Hides the sofa view only when it is open.
        if (isReady) {
            hideSofaSeat();
        }
    }

    private void setRequestStatus(int status) {
        // Stores the request status app-wide and mirrors it on the seat popup.
        ConnectVoiceInfo.myRequsetStatus = status;
        if (!CheckUtils.isNull(bannerPresenter)) {
            bannerPresenter.updateRequestStatus(status, true);
        }
    }


    public void toggleFullScreen(boolean force) {
        // Dual video mode blocks the switch.
        if (bottomBar.isDualVideoMode()) {
            ToastUtils.showToast(NineShowApplication.appContext, "双视频模式中无法全屏!");
            return;
        }
        // The host animates the video area for the current isFullScreen value.
        bottomBar.animatePlayControl(isFullScreen, giftButton, force);
        updateChatListHeight(isFullScreen, false);
        if (giftButton != null) {
            if (isFullScreen) {
                giftButton.setImageResource(R.drawable.mb_live_btn_halfscreen_normal);
            } else {
                giftButton.setImageResource(R.drawable.mb_live_btn_fullscreen_normal);
            }
        }
    }


    /**
     * Asks the gift banner manager for the next message: slot 1 (code 3910) when it is free;
     * otherwise slot 2 (code 3911), unless slot 2 already shows or slot 1 shows the same
     * continuous gift key.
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
                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   开始取消息");
                bannerHelper.sendToQueue(3911, "");
            } else {
                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位   开始取消息");
                bannerHelper.sendToQueue(3910, "");
            }
        }
    }

    private void showIfHidden(View view) {
        if (view == null) {
            return;
        }
        // Restores only views made INVISIBLE, not GONE ones.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showFlyDanmu(ChatMessage chatMessage) {
        // Only message ids 3 and -33 fly, not those already flown (isFly 1), only in landscape,
        // and never text with an https link.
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

    /**
     * Routes the more-menu items by their icon resource; most need login and the phone-state
     * permission.
     */
    public void onMoreMenuClick(int resId) {
        if (getActivity() == null) {
            return;
        }
        switch (resId) {
            case R.drawable.live_more_guard:
                UmengStatistics.onEvent("90034");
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
                // With anchor info present the guard list opens; otherwise it opens once
                // requestAnchorInfo returns.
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
                    // The charge page gets the room id as a number.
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
                    // Parents mode blocks the broadcast feature with a hint dialog.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                        new ParentsModleHintDialog(getActivity()).show();
                        return;
                    }
                    openBroadcast(true);
                }
                UmengStatistics.onEvent("90032");
                break;
            case R.drawable.live_more_song:
                // Song requests are refused in room type 6 and before the live starts.
                if (roomInfo != null && roomInfo.getRoomType() == 6) {
                    ToastUtils.show("亲，主播正在使用手机直播，暂时没法儿接受点歌呢");
                    return;
                }
                if (roomInfo != null && roomInfo.getStatus() == 0) {
                    ToastUtils.show("亲，主播还没有开播呢，暂时没法儿接受点歌呢");
                    return;
                }
                if (!NineShowApplication.sharedHelper.isLoggedIn()) {
                    CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                    return;
                } else {
                    if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                }
                // Needs a room id and room data.
                if (roomId == null || roomId.equals("") || roomInfo == null) {
                    ToastUtils.show("数据尚未获取完整，您暂时无法使用该功能");
                } else {
                    showAudienceView();
                }
                UmengStatistics.onEvent("90031");
                break;
            case R.drawable.ns_live_more_netchek:
                if (roomInfo == null) {
                    return;
                }
                // The network check page gets the room id, chat address and video host.
                Intent intent2 = new Intent(getContext(), FeedbackActivity.class);
                intent2.putExtra("intoType", 1);
                intent2.putExtra("roomId", roomInfo.getRid() + "");
                intent2.putExtra("chatIp", roomInfo.getG_ip());
                String ipText = roomInfo.getVideo_domain();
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
        // Live state read by loadCardTime.
        this.liveState = type;
    }

    @Override
    public void onResult(boolean isShowMsg) {
        // A PK result share starts a screen capture.
        startScreenshot(isShowMsg);
    }

    /**
     * Applies one mic-connect event by type: 0 request, 1 result, 2 timeout, 3 cancel, 5 room
     * closed, 6 and 7 mic off and on, 9 seat moved, 10 seat value, 11 mic control, 12 and 13
     * follow refresh, 15 server text, 21 off the mic.
     */
    private void handleLianMaiMessage(ChatMessage chatMsg) {
        ConnectVoiceInfo info = chatMsg.getVoiceLianMaiInfo();
        if (info == null) {
            return;
        }

        // Only some message types refresh the seat list afterwards
        boolean isReloadData = false;
        switch (info.type) {
            case 0:
                // Each new request raises the compere's pending count and shows the request avatar
                // and panel.
                ConnectVoiceInfo.myRequsetLianMaiNumber++;
                if (RoomInfo.isCompere) {
                    if (avatarImage != null) {
                        avatarImage.setVisibility(View.VISIBLE);
                    }
                    showFloatPanel();
                }
                break;
            case 1:
                // actRes 6 is the success case of a result; the user's own success hints at
                // headphones in room 19 when no wired headset is on.
                if (info.actRes == 6) {
                    if (CheckUtils.isSelf(info.srcuid)) {
                        if (getActivity() != null) {
                            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            if (roomType == 19 && !audioManager.isWiredHeadsetOn()) {
                                ToastUtils.show(NineShowApplication.appContext, "连麦成功，请佩戴耳机");
                            }
                        }
                        setRequestStatus(2);
                    }
                    // The compere's pending requests are cleared on a success.
                    if (RoomInfo.isCompere) {
                        resetLianMaiRequest();
                    }
                    if (RoomInfo.isCompere && CheckUtils.isNotNull(overlay)) {
                        overlay.updateSeat(info.srcuid, 1, "" + info.srcMicNum);
                    }
                    if (chatController != null) {
                        chatController.refreshReceiver(info.srcuid);
                    }
                } else if (RoomInfo.isCompere) {
                    // For the compere, results 2 and 7 rebuild the request list; 7 also names the
                    // seat that failed.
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
                // Result events refresh the seat list afterwards.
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
                    // The compere's pending count never drops below 0, and the avatar hides at 0.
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
                // Room closed: stops seat animations, clears the seats and the VIP seat, resets
                // buttons and requests, points private chat back at the anchor, leaves the mic and
                // shows the closing dialog whose button finishes the room.
                stopGiftAnimation();
                if (micManager != null) {
                    micManager.clearSeats();
                    int hasSelfSeat = micManager.getSelfSeat() != null ? 1 : 0;
                    // An empty VIP entry (uid 0, empty name and image, vipMoney 20000, code 200)
                    // is applied to the seats.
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
                resetLianMaiRequest();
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
                    lianMaiSeats.setMicNum(-1);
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
                    // actRes 2 means the user's own mic could not be closed; other results tell
                    // whether the user or the anchor closed it.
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
                // A successful mute (actRes 1) sets the seat value to 1 on both seat views; case 7
                // sets 0 on unmute.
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
                    // A voice stream error text lets the compere retry the connection and resets
                    // other users' request state.
                    if (info.content.contains("可重新申请上麦语音流异常")) {
                        if (RoomInfo.isCompere) {
                            if (overlay != null) {
                                overlay.retryConnect();
                            }
                        } else {
                            setRequestStatus(0);
                        }
                    }
                    // The server text is always shown to its own user.
                    ToastUtils.show(info.content);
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
                    // The current user's event sets their mic controller status to 1, anyone
                    // else's to 0.
                    if (CheckUtils.isSelf(info.srcuid)) {
                        micManager.getMicController().setMicStatus(1);
                    } else {
                        micManager.getMicController().setMicStatus(0);
                    }
                }
                break;
            case 10:
                if (micManager != null) {
                    // The destination seat gets its new money value.
                    micManager.updateSeatValue(info.dstuid, info.dstMoney);
                }
                break;
            case 21:
                // Leaving seat 0 stops the local voice engine.
                if (info.srcMicNum == 0 && CheckUtils.isSelf(info.srcuid)) {
                    resetLianMaiRequest();
                    if (lianMaiSeats != null) {
                        lianMaiSeats.stopVoiceEngine();
                    }
                }
                showInputDialog(info.srcuid);
                if (CheckUtils.isSelf(info.srcuid)) {
                    ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
                    if (RoomInfo.isCompere) {
                        // dstuid equal to srcuid means the user left by themselves; a non-zero
                        // dstuid that differs means someone else took them off.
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
                    // The user's own leave resets the buttons, the progress helper and the request
                    // status.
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

        // Events that set isReloadData refresh the seat list when a room id exists.
        if (isReloadData && micManager != null && !TextUtils.isEmpty(roomId)) {
            micManager.refresh(roomId, false);
        }
    }

    public void setFloatViewVisible(boolean isVisible) {
        // Without the click-catcher view nothing changes.
        if (floatClickView == null) {
            return;
        }
        if (isVisible) {
            floatClickView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the click-catcher also closes the input dialog.
            if (inputDialogHelper != null) {
                inputDialogHelper.dismiss();
            }
            floatClickView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUnreadCount(int count) {
        // Negative counts count as 0 before the stored stock count is added; -3 with 5 stored
        // gives 5.
        if (count < 0) {
            count = 0;
        }
        count += AppPrefs.getInstance().getStockNewCount();
        // 1 to 99 show the number, 100 or more "99+", 0 hides the badge.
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
    public void onInterceptionTouch() {
        // Forwards an intercepted touch as a tap on the chat button.
        backgroundView.performClick();
    }

    private void scheduleNewbieTips(boolean sendMessage) {
        // Only for users whose old-user flag is 0.
        if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getIs_old_user() != 0) {
            return;
        }
        // One-bag users who have not charged, outside teens mode, get the novice dialog one minute
        // later.
        if (NineShowApplication.currentUser.getIsOneBag() == 1 && NineShowApplication.chargeState == 0 && !AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            messageHandler.removeMessages(104);
            messageHandler.sendEmptyMessageDelayed(104, 60000);
        }
        // Users without the one-AR item get the AR video five minutes later when asked to send it.
        if (NineShowApplication.currentUser.getHasBuyOneAr() == 0) {
            messageHandler.removeMessages(106);
            if (sendMessage) {
                messageHandler.sendEmptyMessageDelayed(106, 300000);
            }
        }
    }

    @Override
    public void showLatelyChat() {
        // Builds the recent chat panel on first use and hides the chat list behind it.
        if (chatController == null && getActivity() != null) {
            chatController = new GiftPanel(getActivity(), roomId, stubView, this);
        }
        setListVisible(false);
        if (chatController != null) {
            chatController.showPanel();
        }
    }

    private void handlePublicMessage(ChatMessage chatMsg) {
        // Filters a public chat message and queues it for the flush loop; ids -33 and 1000 go
        // straight into the list when the adapter exists.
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
                // The user's own lines are not shown again.
                if (NineShowApplication.currentUser != null &&
                        NineShowApplication.currentUser.getUid() == chatMsg.getUid()) {
                    return;
                }
                // Room 19 updates the speaker's seat animation and drops emotion messages.
                if (roomType == 19) {
                    if (micManager != null) {
                        LogUtils.logObjects(new Object[]{TAG, "updateUserMicSvg -----" + chatMsg});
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
        // Message 8 with these four gift ids never reaches the chat list.
        if (chatMsg.getMsgId() == 8 && (chatMsg.getGid() == 2000084 || chatMsg.getGid() == 2000085 || chatMsg.getGid() == 2000086 || chatMsg.getGid() == 2000240)) {
            return;
        }
        // A typed message (other than id -8) passes only for types 1 to 6.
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
        // When the adapter is gone it is rebuilt and this message is dropped; otherwise the
        // message is queued for the next flush.
        if (chatAdapter == null) {
            LogUtil.infoWithTag("MBLiveChatFragment", "publicChatAdapter 被销毁");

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

    /**
     * Binds the fragment to a room: stores roomInfo, sets the mic-room state, banner, chat
     * permission and target, header, gift manager, panels, red packet, PK managers, mic seats,
     * follow timer and card banner. Needs bottomBar, and setRoomInfo and resetRoom run it again.
     */
    public void setEnterRoom(RoomInfo roomInfo) {
        LogUtil.errorBf("---LiveChatFragment  void setEnterRoom--");
        if (roomInfo == null) {
            LogUtil.errorBf("---LiveChatFragment  void error--");
            return;
        }
        if (bottomBar == null) {
            LogUtil.errorBf("---LiveChatFragment  void error--");
            return;
        }
        this.roomInfo = roomInfo;
        if (!isHidden2) {
            if (chatLianmaiLayout != null) {
                // The mic request entry shows only in room 19 and only in portrait.
                if (this.roomInfo.getRoomType() == 19) {
                    chatLianmaiLayout.setVisibility(View.VISIBLE);
                } else {
                    chatLianmaiLayout.setVisibility(View.GONE);
                }
            }

        }
        if ((this.roomInfo.getRoomType() != 19) && this.roomInfo.getRoomType() != 18) {

            // A year badge shows for the anchor outside rooms 18 and 19.
            if (!TextUtils.isEmpty(this.roomInfo.getYearAnchorBadge())) {
                ViewUtils2.resetView(anchorBadgeIcon);
                ImageLoader.loadImageDirect(getActivity(), this.roomInfo.getYearAnchorBadge(), anchorBadgeIcon);
            }
        }
        // Room 19 takes its mic token and sound quality from roomInfo and joins the mic room.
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

        // The effect settings come from the host room fragment.
        effectSetting = bottomBar.getLiveChatHelper();
        // Old danmu lines are cleared for the new room.
        if (danmuView != null) {
            danmuView.clear();
        }
        if (bottomDanmuView != null) {
            bottomDanmuView.clear();
        }
        RewardVideoManager.getInstance().setup(messageHandler, chatHelper, actionIcon);
        // Connects the audio helper for this room and wraps it in the chat permission object that
        // tracks the chat target and mute state.
        chatController2 = new ChatPermission(getActivity(), AudioHelper.getInstance().connect(this, roomInfo), this, true);

        // Its count decides whether the request avatar shows and which gift image the reward video
        // manager loads.
        chatController2.setListener(newCount -> {
            lianMaiSeatIndex = newCount;
            if (newCount > 0) {
                setLianMaiActive(true);
            } else {
                setLianMaiActive(false);
            }
            RewardVideoManager.getInstance().loadGiftImage(newCount, roomId);
        });
        // A room that bans speech mutes the user from the start.
        if (this.roomInfo.isbanspeek()) {
            chatController2.muted = true;
        }
        // Rooms 8 and 10 target the mic user when a mic room is set (micRid not 0), else the
        // anchor.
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
        chatController2.setTargetUser(currentUser);

        // The header is built once; later calls rebind it, or retry one second later through
        // message 5 when there is no view yet.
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
        // The gift manager is built once and then gets the current target.
        if (chatHelper == null) {
            chatHelper = new LiveGiftManager(getActivity(), chatContainer, this.roomInfo, bottomStub, this);
        }
        RewardVideoManager.getInstance().setup(messageHandler, chatHelper, actionIcon);
        chatHelper.setTargetUser(currentUser);

        // Creates the gift popup now so showGiftPanel only shows it.
        chatHelper.createGiftPopup();
        // When the gift popup closes the chat list comes back, and the gift count, the single
        // target in room 19 and the tab badge are refreshed.
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setListVisible(true);
                if (chatHelper != null) {
                    int seatCount = chatHelper.getSelectedItemCount();
                    lianMaiSeatIndex = seatCount;
                    if (seatCount > 0) {
                        setLianMaiActive(true);
                    } else {
                        setLianMaiActive(false);
                    }
                    RewardVideoManager.getInstance().loadGiftImage(seatCount, roomId);
                    if (roomType == 19) {
                        chatHelper.clearSingleTarget();
                    }
                    chatHelper.clearTabBadge();

                }

                // Tells other parts that the gift popup closed.
                BroadcastManager.getInstance().sendBroadcast("action_gift_down");
            }

        };

        if (!isHidden2) {
            // Room type 8 gets its score panel in portrait, built once.
            if (anchorSeatManager == null && this.roomInfo.getRoomType() == 8) {
                anchorSeatManager = new PageHelper(getActivity(), this, gameLayout, roomType);
            }
        }

        if (sofaManager == null) {
            sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, this.roomInfo, this, 1, hView, floatingView, false);
        }

        // The recent chat panel starts with the anchor as its user.
        if (chatController == null) {
            chatController = new GiftPanel(getActivity(), roomId, stubView, this);
            UserBase userBase = new UserBase(this.roomInfo.getArtistuid(), this.roomInfo.getNickname());
            userBase.setHeadimage120(this.roomInfo.getHeadimage());
            userBase.setWealthlevel(CommonUtils.getWealthLevel(Long.valueOf(this.roomInfo.getWealth())));
            userBase.setHeadframe(this.roomInfo.getHeadframe());
            chatController.setUserInfo(userBase);
        }
        // The private chat panel reports input layout changes to bannerData.
        if (giftEffectManager == null) {
            giftEffectManager = new PrivateChatPanel(getActivity(), giftEffectStub, this);
            giftEffectManager.setCallback(this.bannerData);
        }
        // The room's own type replaces the argument from here on and goes to updateLiveStatus.
        roomType = roomInfo.getRoomType();
        updateLiveStatus(roomType);

        // A red packet panel is built when the room already has a packet.
        if (roomInfo != null && roomInfo.getRedbag() != null && coinHelper == null) {
            coinHelper = new RedPacketPanel(getActivity(), contentLayout, this.roomInfo);
        }
        // The PK panels are rebuilt on every call.
        chatBarManager = new LoginHelper(getActivity(), anchorPanelView, cView, this, this.roomInfo, chatContainer, followHelper);

        if (pkManager == null) {
            if (bottomLayout != null)
                pkManager = new PlayerHelper(getActivity(), chatContainer, bottomLayout, roomId, roomType);
        }
        PkRankManager.hasPkAnchorSent = false;
        // The PK rank manager is built only for a normal room id (not empty, "666" or "999"), room
        // types other than 2, 18 and 19, and pks10 status 1.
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
        // The notice manager needs the PK rank manager.
        if (noticeManager == null && eventManager != null) noticeManager = new NoticeManager(eventManager);
        if (chatWindowManager == null) {
            chatWindowManager = new LoadingHelper(getActivity());
        }
        initMicManager();

        // Restarts the follow prompt timer for this room.
        startFollowTipTimer();
        sofaManager = new MBLiveSofaManager(getActivity(), sofaStub, roomInfo, this, 1, hView, floatingView, false);

        initSofaManager();

        // Asks whether a talent card countdown should show.
        loadCardTime(roomId);
        // Host rooms prepare a greeting entry for the message center; other rooms clear it.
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

    private void buyGuard(int type, int month) {
        // Guards need login.
        if (null == NineShowApplication.currentUser) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        int gid = 0;
        // Type 0 buys gid 90001 and type 1 gid 90003; months and the anchor uid go along.
        if (type == 0) {
            gid = 90001;
        } else if (type == 1) {
            gid = 90003;
        }
        LogUtil.error("打印值GID" + gid + "month" + month + "anchor_uid" + anchorInfo.getUid());
        params.put("gid", gid);
        params.put("month", month);
        params.put("anchor_uid", anchorInfo.getUid());
        client.post("https://api.liveshow.example/shop/buyGuard", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                // A loading dialog covers the purchase until the response.
                buyingDialog = CommonUtils.createLoadingDialog2(getActivity(), "购买中...", true);
                buyingDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buynobel", "onSuccess" + responseString);
                buyingDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject object = new JSONObject(responseString);
                        String code = object.optString("code");
                        // handleGuardPurchase reacts by the code string.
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
    public void addActions(IntentFilter filter) {
        // Registers the actions that onReceive handles.
        super.addActions(filter);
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
        // Logs the message before filtering.
        LogUtils.logObjects(msg);
        // Decides whether a message goes into the public chat list: the listed ids pass, others
        // return. 27 shows only wealth upgrades, 1011 sets the top fan, -33 and 1000 go straight
        // into the list, and 3 passes except for one's own lines.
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
                // Wealth upgrade lines of a stealth user are shown only to that user.
                if (msg.getIsUpWealthLevel() == 1 && msg.getUpgrade() != 2) {
                    if (msg.getStealthState() == 1) {
                        if (NineShowApplication.currentUser != null
                                && !TextUtils.equals(NineShowApplication.currentUser.getUid() + "", msg.getUid() + "")) {
                            return;
                        }
                    }
                    if (chatAdapter == null) {
                        LogUtil.infoWithTag("MBLiveChatFragment", "publicChatAdapter 被销毁");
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
                // Marks the top true-love fan in the adapter.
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
                // Room 19 passes speech to the seat manager and drops emotion messages.
                if (roomType == 19) {
                    if (micManager != null) {
                        LogUtils.logObjects(TAG, "updateUserMicSvg -----" + msg);
                        micManager.handleMessage(msg);
                    }
                    if (MessageFilter.isEmotionMessage(msg)) {
                        return;
                    }
                }
                // The user's own lines are not shown again.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == msg.getUid()) {
                    return;
                }
                break;
            default:
                return;
        }

        // Mic messages pass only when MessageFilter allows them.
        if (msg.getMsgId() == 212) {
            if (!MessageFilter.isLianMaiFiltered(msg)) {
                return;
            }
        }
        // Message 8 with these four gift ids never reaches the chat list.
        if (msg.getMsgId() == 8) {
            if (msg.getGid() == 2000084 || msg.getGid() == 2000085 || msg.getGid() == 2000086 || msg.getGid() == 2000240) {
                return;
            }
        }
        // A typed message (other than id -8) passes only for types 1 to 6.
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

        if (chatAdapter == null) {
            LogUtil.infoWithTag("MBLiveChatFragment", "publicChatAdapter 被销毁");
            chatAdapter = new LiveRoomChatAdapter(getActivity(), this, false, roomType, true);
            chatAdapter.setFollowClickListener(new LiveRoomChatAdapter.FollowClickListener() {

                @Override
                public void onFollowClick(View view) {
                    followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), false, view);
                }
            });
            chatAdapter.setRoomInfo(roomInfo);
        } else {
            // Queued items appear at the next flush, posted one second later.
            hasNewMessage = true;
            chatAdapter.addLiveMessage(msg);
            messageHandler.sendEmptyMessageDelayed(105, 1000);
            showFlyDanmu(msg);
        }
    }

    private void hideView(View view) {
        // Only a shown view turns INVISIBLE, so showIfHidden can restore it.
        if (ViewUtils2.isViewShown(view)) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    // Shows a countdown banner for the room's active talent card.
    private void loadCardTime(String rid) {
        // Not for room types 8, 18 and 19.
        if (bannerView != null && roomType != 8 && roomType != 19 && roomType != 18) {
            HttpClient httpClient = HttpClient.getInstance();
            httpClient.setURLEncodingEnabled(false);
            NSRequestParams params = new NSRequestParams();
            params.put("rid", rid);
            httpClient.get("https://api.liveshow.example/api/useCard/getCardHaveTime", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            Long cardTime = data.optLong("time");
                            int card_type = data.optInt("card_type");
                            // Only while time remains and liveState is 0.
                            if (cardTime > 0 && liveState == 0) {
                                bannerView.setVisibility(View.VISIBLE);
                                String text = "";
                                // Card types 1, 2 and 3 each pick their own tip text.
                                if (card_type == 1) {
                                    text = NineShowApplication.appContext.getResources().getString(R.string.contenttalent_singtip);
                                } else if (card_type == 2) {
                                    text = NineShowApplication.appContext.getResources().getString(R.string.contenttalent_dancetip);
                                } else if (card_type == 3) {
                                    text = NineShowApplication.appContext.getResources().getString(R.string.contenttalent_gametip);
                                }
                                BannerItemImpl item = new BannerItemImpl(3, cardTime);
                                item.setText(text);
                                // Old users keep the banner already at the head of the queue
                                if (NineShowApplication.currentUser != null) {
                                    if (NineShowApplication.currentUser.getIs_old_user() > 0 && bannerQueue.size() > 0) {
                                        bannerQueue.add(1, item);
                                    } else {
                                        bannerQueue.addFirst(item);
                                    }
                                } else {
                                    bannerQueue.addFirst(item);
                                }
                                // Restarts the carousel with the new item.
                                bannerView.start();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void setLeaveEnabled(boolean b) {
        // true from showPkView, false from showPkStatus; message 12 checks it.
        this.hidden = b;

    }

    /**
     * Opens a one-to-one chat: the recent chat panel is released, the private chat panel built if
     * needed, the pager moved to page 0 and the user's unread count cleared.
     */
    @Override
    public void showUserCard2(final UserBase user) {
        if (chatController != null) {
            chatController.setUser(user);
            chatController.release();
        }

        if (giftEffectManager == null && getActivity() != null) {
            giftEffectManager = new PrivateChatPanel(getActivity(), giftEffectStub, this);
            giftEffectManager.setCallback(bannerData);
        }
        switchPage(false);
        user.setUnRead(0);
        giftEffectManager.openChatWith(user);
        // Tells the host to hide its close button while chatting.
        BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_close_btn", 1048581, null);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private void applyFloatValue(String name, float value) {
        // Passes the speaker volume to both seat callbacks when they exist.
        if (micManager != null) {
            ActionCallbacks meg11 = micManager;
            if (meg11.getFirstCallback() != null) {
                meg11.getFirstCallback().setFloatValue(name, value);
            }
            if (meg11.getSecondCallback() != null) {
                meg11.getSecondCallback().setFloatValue(name, value);
            }
        }
    }

    @Override
    public void addChatUser(UserBase base) {
        // The user becomes the chat target and the gift target.
        if (chatController2 != null) {
            chatController2.setTargetUser(base);

        }
        setGiftTargetUser(base);
    }

    public void showMessage(ChatMessage message) {
        // When the host shows every message they go to the chat list; otherwise they become danmu.
        // Without a host they go to the chat list.
        if (bottomBar != null) {
            if (bottomBar.isShowAllMessages()) {
                dispatchChatMessage(message);
            } else {
                showDanmuMessage(message);
            }
        } else {
            dispatchChatMessage(message);
        }
    }

    // Fetches the chat history and inserts it at the pending position, if one is set.
    private void loadChatHistory(String rid) {
        // The callback stores the array and inserts it at the pending position.
        RemoteApi.getInstance().getChatLog(rid, new ResultCallbacks.JsonArrayCallback() {

            @Override
            public void onResult(JSONArray result) {
                if (result != null && result.length() > 0) {
                    array = result;
                    // historyInsertIndex is the pending insert position, and -1 means none. It is reset
                    // after one insert so the history is inserted only once. The array is kept even when
                    // nothing is inserted, so it can be used later.
                    if (historyInsertIndex >= 0) {
                        chatAdapter.insertHistoryMessages(array, historyInsertIndex);
                        historyInsertIndex = -1;
                        scrollChatToBottom();
                    }
                }
            }
        });
    }

    public void followRoom(RoomInfo roomInfo, String token) {
        // A plain follow without the popup marker.
        followRoomWithView(roomInfo, token, false, null);
    }

    /**
     * Rooms 8 and 10 follow the mic user and send the room id; others follow the anchor and mark
     * prompt follows with f=popup. On code 200 the follow state, the given view and the pending
     * prompt are updated.
     */
    public void followRoomWithView(final RoomInfo roomInfo, String token, final boolean flag, final View v) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
            params.put("followuid", roomInfo.getVoiceMicInfo().getMicUid());
            params.put("rid", roomInfo.getRid());
        } else {
            params.put("followuid", roomInfo.getArtistuid());
            if (flag) {
                params.put("f", "popup");
            }
        }

        params.put("identify", 1);
        params.put("token", token);
        httpClient.post("https://api.liveshow.example/user/subscribeFollow", params, new JsonCallbackHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String url, String rawJsonBody, BaseResultInfo response) {
                if (response == null) {
                    return;
                }
                // A finished activity ignores the response.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.getCode() == 200) {
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
                            roomInfo.getVoiceMicInfo().setIsFollow(1);
                        } else {
                            roomInfo.setIsfollow(true);
                        }
                        if (v != null) {
                            v.setVisibility(View.GONE);
                        }
                        if (attentionManager != null) {
                            attentionManager.refreshFollowState(roomInfo);
                        }
                        cancelPendingMessage();
                        ToastUtils.show(getActivity(), "关注成功");
                        // A successful follow may show the true-love guide once.
                        showRealloveGuide();
                    } else if (4403 == response.getCode()) {
                        ToastUtils.show(getActivity(), "不是主播，无法关注！");
                    } else if (4404 == response.getCode()) {
                        ToastUtils.show(getActivity(), "用户在您的黑名单列表，无法关注！");
                    } else if (4405 == response.getCode()) {
                        ToastUtils.show(getActivity(), "您被对方拉黑了，无法关注！");
                    } else {
                        String printMessage = response.getMessage();
                        if (TextUtils.isEmpty(printMessage)) {
                            printMessage = "关注失败！" + " 错误码 = " + response.getCode();
                        }
                        ToastUtils.show(getActivity(), printMessage);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
            }
        });
    }

    public void dispatchMessage(Message message, ChatMessage chatMessage) {
        // Entry for room events: 80000 carries a chat message, 80001 asks for the voice topic
        // again, 80004 reports a lost chat connection.
        switch (message.what) {
            case 80000:
                // A chat event without a message is ignored.
                if (chatMessage == null) return;
                // a stealth entry only flushes the pending chat items
                if (chatMessage.getMsgId() == 1001 && chatMessage.getStealthCard() == 1) {
                    if (chatAdapter != null) {
                        itemCount = chatAdapter.getItemCount();
                        if (pendingArray != null) {
                            chatAdapter.insertHistoryMessages(pendingArray, itemCount);
                            pendingArray = null;
                            scrollChatToBottom();
                        }
                    }

                    return;
                }
                // Enter messages (1001) from uids below 10,000,000 are not shown in the list but
                // are still handled below.
                if (!(chatMessage.getMsgId() == 1001 && chatMessage.getUid() < 10_000_000)) {
                    showMessage(chatMessage);
                    // Starts an extra flush right away.
                    messageHandler.sendEmptyMessage(105);

                    // The user's own enter message inserts the pending history just before itself.
                    if (chatMessage.getMsgId() == 1001) {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getUid()) {

                            if (chatAdapter != null) {
                                itemCount = chatAdapter.getItemCount() - 1;
                                if (pendingArray != null) {
                                    chatAdapter.insertHistoryMessages(pendingArray, itemCount);
                                    pendingArray = null;
                                    scrollChatToBottom();
                                }
                            }
                        }
                    }
                }

                switch (chatMessage.getMsgId()) {
                    case 2: {
                        JSONObject obj = chatMessage.getJsonObj();
                        if (obj == null) return;
                        // The room count updates the header when positive.
                        final int voiceUserCount = obj.optInt("roomcount");
                        if (voiceUserCount > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(voiceUserCount);
                                    attentionManager.setFansCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }

                        // The closing toast and the live's end card appear only when the sender is this room's artist,
                        // the room id is non-empty and not "666" or "999", and the room type is
                        // not 19.
                        if (!TextUtils.isEmpty(roomId) && !roomId.equals("666") && !roomId.equals("999")
                                && roomInfo != null && chatMessage.getUid() == roomInfo.getArtistuid()) {
                            if (roomInfo.getRoomType() != 19) {
                                CommonUtils.showToast("主播下播了，去别的房间看看吧。");
                                playEndDialog.show(getActivity(), roomInfo, null, this);
                            }
                        }
                        break;
                    }
                    case 4:
                        // Id 4 is a private message; the private chat panel refreshes the open
                        // conversation.
                        dispatchChatMessage(chatMessage, true);
                        break;
                    case 8:
                    case 1010:
                        LogUtil.debugWithTag("gift", "送礼消息---------------");
                        // Gift messages queue the gift banner and the group effects when gift
                        // effects are on; the hot price updates either way.
                        if (effectSetting.isGiftEnabled()) {
                            if (bannerHelper != null) {
                                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "添加到消息队列  chatMsg = " + bannerHelper.getGiftQueue().getGroupKey(chatMessage));
                                bannerHelper.getGiftQueue().add(chatMessage);
                                // The queue key is read again after add, so the same key that was
                                // logged is passed to cancelGiftMessage.
                                cancelGiftMessage(bannerHelper.getGiftQueue().getGroupKey(chatMessage));
                            }
                            if (roomInfo != null && followHelper != null) {
                                if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10 && !isHidden2) {
                                    // Effect area: the screen's short side wide, three quarters of
                                    // it high; a 1080 px side gives 1080 x 810.
                                    followHelper.dispatchGift(chatMessage, NineShowApplication.getScreenShortSide((Context) getActivity()), (NineShowApplication.getScreenShortSide((Context) getActivity()) * 3 / 4));
                                }
                            }
                        }
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chatMessage.getHotprice());
                        }
                        // Rooms 8, 10 and 19 show the hot price as the coin count.
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10 || roomInfo.getRoomType() == 19)) {
                            if (attentionManager != null)
                                attentionManager.setCoinCount(roomInfo.getHotprice());
                        }
                        // Gifts to the anchor, except three gift ids, refresh the coin count.
                        if (chatMessage.getDstuid() == roomInfo.getArtistuid() && chatMessage.getGid() != 2000084
                                && chatMessage.getGid() != 2000085 && chatMessage.getGid() != 2000086) {
                            if (attentionManager != null)
                                attentionManager.setCoinCount(roomInfo.getHotprice());
                        }
                        break;
                    case 9:
                        // Wins of 500 times or more show an effect when prize effects are on.
                        if (chatMessage.getWin_beishu() >= 500 && effectSetting.isPrizeEnabled() && followHelper != null) {
                            ChatMessage winMessage = new ChatMessage();
                            winMessage.setGid(chatMessage.getWin_beishu());
                            winMessage.setSource_type(1);
                            followHelper.showChatMessage(winMessage);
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
                        // on_off 0 closes the room and refreshes the sound room list.
                        if (chatMessage.getOn_off() == 0) {
                            ToastUtils.show(getActivity(), "房间已关闭");
                            BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                            finish();
                        }
                        break;
                    case 45:
                    case 50:
                        BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    case 62:
                        // The anchor went to a voice live; the host switches to that room.
                        if (chatMessage.getInVoiceLive() == 1) {
                            MBLiveRoomFragment bottomBar2 = bottomBar;
                            if (bottomBar2 != null) {
                                bottomBar2.switchToRoom(chatMessage.getInRid());
                            }
                        }

                        break;
                    case 63:
                        // Nature type 2 hides the type 8 panel; 1 stores the star key and shows
                        // it.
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
                            // A dan higher than the user's is kept for the PK panel's upgrade
                            // display.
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
                        chatBarManager.updatePkState(10);
                        break;
                    case 221:
                    case 222: {
                        // PK messages 221 and 222 reach both PK helpers.
                        if (pkManager != null) pkManager.onMessage(chatMessage);
                        PkRankManager manager = eventManager;
                        if (manager != null) {
                            manager.handleS9Message(chatMessage);
                        }
                        break;
                    }
                    case 11:
                        if (!isHidden2) {
                            // Portrait only: updates the header count.
                            updateCharm(chatMessage.getGiftCount());
                        }
                        break;
                    case 12: {
                        // Message 12 reaches the mic helper only while hidden is set.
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
                            attentionManager.setCoinCount(roomInfo.getHotprice());
                        }
                        break;
                    case 14: {
                        UserBase r = NineShowApplication.currentUser;
                        // Messages 14 and 15 grant and remove manager level for their target user.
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
                            // Messages 16 and 17 mute and unmute the target user.
                            CommonUtils.showToast("您被禁言");
                            chatController2.muted = true;
                        }
                        break;
                    }
                    case 17: {
                        UserBase r = NineShowApplication.currentUser;
                        if (r != null && r.getUid() == chatMessage.getDstuid()) {
                            CommonUtils.showToast("您被解除禁言");
                            chatController2.muted = false;
                        }
                        break;
                    }
                    case 18:
                        // A kicked user leaves their mic first in special rooms, and the room
                        // closes 800 ms after the toast.
                        if (CheckUtils.isSelf(chatMessage.getDstuid())) {
                            if (RoomTypeChecker.isSpecialRoom(roomType)) {
                                if (micConnectManager != null && micConnectManager.getMicNum() != -1) {
                                    ConnectVoiceHelper.disconnect(roomId);
                                }
                            }
                            CommonUtils.showToast("您被踢出房间");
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
                        // Code 2 means a login elsewhere; any other non-200 code finishes the room
                        // too.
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
                            // Updates the follower count, and the header when above 0.
                            roomInfo.setFans_count(chatMessage.getAttCount());
                        }
                        if (getActivity() != null && !getActivity().isFinishing() && chatMessage.getAttCount() > 0) {
                            if (attentionManager != null)
                                attentionManager.setFansCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
                        break;
                    case 59:
                        if (roomInfo != null) {
                            roomInfo.setSendType(chatMessage.getSendType());
                        }
                        break;
                    case 71:
                        // Red packets apply only in portrait.
                        if (!isHidden2) {
                            RedPacket redPacket = new RedPacket();
                            redPacket.setRedbag_downtime(chatMessage.getRedbag_downtime());
                            redPacket.setRedbag_key(chatMessage.getRedbag_key());
                            redPacket.setRedbag_count(chatMessage.getRedbag_count());
                            redPacket.setRedbag_status(chatMessage.getRedbag_status());

                            // A panel is built on the first packet unless the live has ended;
                            // later packets update it.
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
                        // Activity updates apply outside rooms 8 and 10.
                        if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10) {
                            if (bannerView != null) {
                                bannerView.setVisibility(View.VISIBLE);
                                // Updates the matching activity (items of type -1) in place.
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
                        int cardType = chatMessage.getCard_type();

                        // A positive time adds a card countdown to the carousel.
                        if (costTime > 0L) {
                            bannerView.setVisibility(View.VISIBLE);
                            if (cardType == 1) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_singtip);
                            } else if (cardType == 2) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_dancetip);
                            } else if (cardType == 3) {
                                tip = NineShowApplication.appContext.getResources().getString(com.ixvavel.sixninexiu.R.string.contenttalent_gametip);
                            }
                            // The time arrives in ms and is stored in seconds: 90000 gives 90.
                            BannerItemImpl orElse = new BannerItemImpl(3, costTime / 1000L);
                            orElse.setTip(tip);
                            UserBase r = NineShowApplication.currentUser;
                            // Returning users keep their item first; the card goes second.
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
                        // Type "1" means the rescue succeeded.
                        if (chatMessage.getType().equals("1")) {
                            ToastUtils.show(getActivity(), "解救成功");
                        }

                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                            ToastUtils.show(getActivity(), "解救成功");
                        }

                        // The immortal-water button hides after a rescue.
                        if (!isHidden2) {
                            if (contentView2 != null) {
                                contentView2.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case 210: {
                        VoiceData data = chatMessage.getAudoData();

                        // Only room types 18 and 19 with audio data.
                        if (roomInfo == null || data == null || !(roomType == 19 || roomType == 18))
                            break;
                        // Builds the seat manager when it does not exist yet; otherwise it
                        // refreshes with the new data.
                        if (null == micManager) {
                            micManager = new ActionCallbacks(getActivity(), micAreaView, micContainer, bottomView, roomInfo, false);
                            micManager.setHost(this);
                            if (roomType == 18) {
                                ViewVisibilityUtil.setVisibility(giftButton, View.GONE);
                                micManager.setRoomType(18);
                            } else if (roomType == 19) {
                                ViewVisibilityUtil.setVisibility(giftButton, View.GONE);
                                micManager.setRoomType(19);
                            }
                            micManager.setAudioData(data);
                        } else {
                            micManager.setAudioData(data);
                            micManager.refresh();
                        }
                        // Adds the voice topic as a chat item.
                        sendTopicMessage(data);
                    }
                    break;
                    case 212: {
                        if (chatMessage.getVoiceLianMaiInfo() == null) {
                            return;
                        }
                        // The seat manager also applies the event to its own views.
                        handleLianMaiMessage(chatMessage);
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
                        // Shows a wealth grade result while the activity lives.
                        if (chatMessage.getWealthGradeResult() != null) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                break;
                            }
                            if (wealthGradeAnimator == null) {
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
                        if (roomInfo == null) return;

                        UserBase r = NineShowApplication.currentUser;
                        // The user's own enter message updates the cached account and the room
                        // love and guard values, then reloads the full profile.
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

                            // Score 20 with love level 0 starts the love-fans animation.
                            if (roomInfo.getScore() == 20 && roomInfo.getLoveLevel() == 0) {
                                if (attentionManager != null) {
                                    attentionManager.startLoveFansAnim();
                                }
                            }

                            refreshUserInfo();
                        }
                        // Special entries play their effect in portrait.
                        if (!TextUtils.isEmpty(chatMessage.getSpecialId()) && !isHidden2
                                && getActivity() != null && !getActivity().isFinishing()) {
                            luckyBoxManager = SvgaGiftAnimator.getInstance(getActivity(), giftSvgaView);
                            luckyBoxManager.enqueue(chatMessage);
                        }

                        // Enter effects play in portrait.
                        if (enterEffectManager != null && !isHidden2) {
                            enterEffectManager.onUserEnter(chatMessage);
                        }

                        // Visible users' enter videos are queued in portrait when logged in.
                        if (!isHidden2 && chatMessage.getStealthCard() != 1 && NineShowApplication.currentUser != null) {
                            if (giftAnimationManager != null) {
                                giftAnimationManager.addMessage(chatMessage);
                            }
                        }
                        // A positive room count updates the header.
                        if (chatMessage.getRoomcount() > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(chatMessage.getRoomcount());
                                    attentionManager.setFansCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }

                        if (chatMessage.getUid() < 10_000_000) return;
                        break;
                    }
                    case 1006:
                        if (roomInfo != null) {
                            LogUtil.debug("MESSAGE_ACHIEVE_EFFECT----- show");
                            followHelper.showActivityWebView(chatMessage);
                        }
                        break;
                    case 1008:
                        // Message 1008 handles gifts like 8 and also refreshes the gift icon.
                        if (effectSetting.isGiftEnabled()) {
                            if (bannerHelper != null) {
                                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "添加到消息队列  chatMsg = " + bannerHelper.getGiftQueue().getGroupKey(chatMessage));
                                bannerHelper.getGiftQueue().add(chatMessage);
                                cancelGiftMessage(bannerHelper.getGiftQueue().getGroupKey(chatMessage));
                            }
                            if (roomInfo != null && followHelper != null) {
                                if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10 && !isHidden2) {
                                    followHelper.dispatchGift(chatMessage, NineShowApplication.getScreenShortSide((Context) getActivity()), (NineShowApplication.getScreenShortSide((Context) getActivity()) * 3 / 4));
                                }
                            }
                        }
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chatMessage.getHotprice());
                        }
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10 || roomInfo.getRoomType() == 19)) {
                            if (attentionManager != null)
                                attentionManager.setCoinCount(roomInfo.getHotprice());
                        }
                        if (chatMessage.getDstuid() == roomInfo.getArtistuid() && chatMessage.getGid() != 2000084
                                && chatMessage.getGid() != 2000085 && chatMessage.getGid() != 2000086) {
                            if (attentionManager != null)
                                attentionManager.setCoinCount(roomInfo.getHotprice());
                        }
                        refreshGiftIcon(true);
                        break;
                    case 1009: {
                        // Message 1009 shows the request avatar.
                        lianMaiSeatIndex = 1;
                        setLianMaiActive(true);
                        break;
                    }
                    case 1100:
                        if (chatMessage.getRoomcount() > 0) {
                            if (attentionManager != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    roomInfo.setUsercount(chatMessage.getRoomcount());
                                    attentionManager.setFansCount(roomInfo.getUsercount(), roomInfo.getRoomType());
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
                                    attentionManager.setFansCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }
                        break;
                    }
                    case 3001: {
                        int code = chatMessage.getCode();
                        // Code 3 means speaking too fast, 8 or 1 muted; any other code is a
                        // blocked word.
                        if (code == 3) {
                            ToastUtils.show(getActivity(), "您说话太快了,我想静静了～");
                        } else if (code == 8 || code == 1) {
                            ToastUtils.show(getActivity(), "您已经被禁言了。");
                        } else {
                            ToastUtils.show(getActivity(), "发送内容包含敏感词");
                        }
                        break;
                    }
                    case 4001: {
                        int type = chatMessage.getCode();
                        if (type == 3) {
                            // Code 3 offers to remove the target user from the blacklist.
                            CommonUtils.showTitledConfirmDialog(getActivity(), "确定", "取消", "对方已被您拉黑，是否将其从黑名单内移出？", 1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String mUserId) {
                                    GiftEffectManager.setBlacklist(0, Long.valueOf(LiveRoomFragment2.this.getTargetUser().getUid()).longValue());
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
                            // Stealth users appear without avatar and frame.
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
                            // Balance updates of the current user reach the gift panel.
                            for (UserBase base : chatMessage.getUpdateUsers()) {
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
                        // Room header messages show in the header view, others in the runway.
                        if (chatMessage.getRoomheader() == 1) {
                            if (runwayMessageView != null) {
                                runwayMessageView.displayMessage(chatMessage);
                            }
                        } else {
                            if (runwayMessageFormatter != null) {
                                runwayMessageFormatter.show(chatMessage);
                            }
                        }
                        break;
                    case 26:
                        break;
                    case 46: {
                        LogUtil.debug("up ---------");
                        // Stream address: the line-down base plus the flow name, or the anchor
                        // room id when the flow is empty.
                        String url = TextUtils.isEmpty(chatMessage.getVideo_flow()) ? chatMessage.getVideo_linedown() + chatMessage.getAnchorRid() : chatMessage.getVideo_linedown() + chatMessage.getVideo_flow();
                        if (anchorSeatManager != null && (!isHidden2) && roomInfo.getRoomType() == 8) {
                            anchorSeatManager.showView();
                        }
                        // The host plays the anchor's voice stream and updates the mic button.
                        bottomBar.playVoiceStream("" + chatMessage.getAnchorRid(), chatMessage.getVideo_linedown(), url,
                                chatMessage.getVideo_line());
                        bottomBar.updateMicButton(isFullScreen, giftButton, true);
                        BroadcastManager.getInstance().sendBroadcast("action_sounds_room_list");
                        if (giftManager != null) {
                            giftManager.updateTargetName(chatMessage.getUid(), chatMessage.getNickname());
                        }
                        switchVoiceRoom("" + chatMessage.getAnchorRid());
                        break;
                    }
                    case 47: {
                        RoomInfo myRoomInfo = roomInfo;
                        // Ends the voice stream when the message is for the mic room in use.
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
                        // is_pk 1 and 3 show PK; 2 shows the result panel and loads the PK data.
                        if (chatMessage.getIs_pk() == 1) {
                            chatBarManager.showPk(chatMessage.getmPkData(), bottomLayout);
                        } else if (chatMessage.getIs_pk() == 2) {
                            chatBarManager.showPkPanel();
                            bottomBar.updatePkView(null);
                            chatBarManager.onChatMessage(chatMessage, this);
                            chatBarManager.updatePkResult(chatMessage.getPkresult());
                            chatBarManager.loadPkData();
                        } else if (chatMessage.getIs_pk() == 3) {
                            chatBarManager.showPk(chatMessage.getmPkData(), bottomLayout);
                        }
                        // The PK stage is also kept in currentStep.
                        currentStep = chatMessage.getIs_pk();
                        break;
                    case 95:
                        chatBarManager.updatePkState(chatMessage.getTimer_num());
                        break;
                    case 96:
                        chatBarManager.updateReward("" + chatMessage.getPkPriceAnchorUid(), chatMessage.getPkPrice(),
                                chatMessage.getUserReward());
                        break;
                    case 97: {
                        // Save types 1 and 2 free this room's anchor from the black house; 3 and 4
                        // set the black-house state from the message.
                        if (chatMessage.getSaveType() == 1 || chatMessage.getSaveType() == 2) {
                            if (TextUtils.isEmpty(chatMessage.getSaveRid())) return;
                            if (chatMessage.getSaveRid().equals("" + roomInfo.getRid())) {
                                roomInfo.setBlackHouse(0);
                                roomInfo.setBhouse(null);
                            }
                            chatBarManager.dispatchPkText("" + chatMessage.getSaveRid());
                            if (isAdded()) {
                                if (attentionManager != null) {
                                    attentionManager.updateAnchorInfo(roomInfo);
                                }
                            }
                        } else if (chatMessage.getSaveType() == 3 || chatMessage.getSaveType() == 4) {
                            PKBlackHouse phouse = chatMessage.getBhouse();
                            if ("1".equals(phouse.getStatus())) {
                                roomInfo.setBlackHouse(1);
                            } else {
                                roomInfo.setBlackHouse(0);
                            }
                            roomInfo.setBhouse(phouse);


                            if (isAdded()) {
                                if (attentionManager != null) {
                                    attentionManager.updateAnchorInfo(roomInfo);
                                }
                            }
                        }
                    }
                    break;
                    case 98: {
                        // Big wins show the lucky effect; a positive hot price updates the coin
                        // count.
                        if (chatMessage.getWin_beishu() >= 500 && effectSetting.isPrizeEnabled()) {
                            followHelper.showLuckyEffect(chatMessage);
                        }
                        if (chatMessage.getHotprice() > 0) {
                            if (attentionManager != null) {
                                attentionManager.setCoinCount(chatMessage.getHotprice());
                            }
                        }
                    }
                    break;
                    case 99:
                        // Love-fans prompts apply to signed rooms only.
                        if (roomInfo.getSigned() == 1) {
                            if (chatMessage.getScore() == 20 && chatMessage.getLoveLevel() == 0) {
                                // A shown prompt is hidden five seconds later by message 3.
                                if (attentionManager != null && attentionManager.showLoveFans(isLiveEnded)) {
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
                // Re-adds the voice topic from the stored audio data.
                if (myRoomInfo != null && myRoomInfo.getAudoData() != null) {
                    sendTopicMessage(roomInfo.getAudoData());
                }
                break;
            }
            case 80004:
                // A system line tells the user the chat connection is reconnecting.
                ChatMessage entity = new ChatMessage();
                entity.setMsgId(1000);
                entity.setContent("聊天服务器连接失败，正在重新连接...");
                showMessage(entity);
                break;
            default:
                break;
        }
    }



    @Override
    public void setChatTarget(UserBase userBase) {
        // The user becomes the chat target.
        chatController2.setTargetUser(userBase);
    }


    public void setInputPanelVisible(boolean user, boolean guard) {
        // true opens the input for everyone (uid 0) and hides the voice-room lists; false closes
        // it and restores the footer.
        if (user) {
            setChatPanelVisible(true);
            hideTipView();

            if (inputDialogHelper != null) {
                //示范写法，把指定的UserBase的对象传进去就可以了
                inputDialogHelper.show(false, guard);
                setChatTarget(new UserBase(0,"所有人"));
                inputDialogHelper.setInputViewHint("主播");
            }
        } else {
            if (inputDialogHelper != null) {
                inputDialogHelper.goneInputLayout();
            }
            if (bottomView2 != null && bottomView2.getVisibility() == View.GONE)
                bottomView2.setVisibility(View.VISIBLE);
        }
    }

    public void loadMicAnchorInfo(String rid) {
        // Without a room id nothing is asked.
        if (TextUtils.isEmpty(rid))
            return;
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.request("https://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable, String responseString, DynamicAnchorInfo bindSilverCoinInfo) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final DynamicAnchorInfo info) {
                if (null == info || info.getCode() != 200 || info.getData() == null || getActivity() == null)
                    return;
                // The anchor info is applied on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        anchorInfo = info.getData();
                        // The mic user's name, follow state, uid and room become the room's mic
                        // info.
                        roomInfo.getVoiceMicInfo().setMicNickname(info.getData().getNickname());
                        roomInfo.getVoiceMicInfo().setIsFollow(info.getData().getIsfollow());
                        roomInfo.getVoiceMicInfo().setMicUid(Integer.parseInt(info.getData().getUid()));
                        roomInfo.getVoiceMicInfo().setMicRid(Integer.parseInt(rid));
                        attentionManager.updateAnchorInfo(roomInfo);
                        if (chatHelper != null) {
                            chatHelper.updateTargetFromMic();
                        }
                        // The default target takes the mic user's uid and becomes the chat and
                        // gift target.
                        currentUser.setUid(Integer.parseInt(info.getData().getUid()));
                        addChatUser(currentUser);
                    }
                });
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String rawJsonData, boolean isFailure) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                DynamicAnchorInfo bindSilverCoinInfo = null;
                try {
                    bindSilverCoinInfo = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bindSilverCoinInfo;
            }
        });
    }

    public static LiveRoomFragment2 newInstance(String roomId, int roomType) {
        // The arguments are read back in onCreate.
        LiveRoomFragment2 func = new LiveRoomFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("roomType", roomType);
        func.setArguments(bundle);
        return func;
    }

    private void showScreenshotDialog(final Bitmap screenshot) {
        // A finishing activity gets no dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        if (!dialog.isShowing())
            dialog.show();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The capture is recycled when the dialog closes.
                if (screenshot != null && !screenshot.isRecycled())
                    screenshot.recycle();
            }
        });
        window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.screenshot_pop, null);
        window.setContentView(layout);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView screenshotPopDel = (ImageView) layout.findViewById(R.id.screenshot_pop_del);
        ImageView iv_screenshot = (ImageView) layout.findViewById(R.id.iv_screenshot);
        LinearLayout share_wx = (LinearLayout) layout.findViewById(R.id.share_wx);
        LinearLayout share_wxc = (LinearLayout) layout.findViewById(R.id.share_wxc);
        LinearLayout share_qq = (LinearLayout) layout.findViewById(R.id.share_qq);
        LinearLayout share_qqzone = (LinearLayout) layout.findViewById(R.id.share_qqzone);
        LinearLayout share_sina = (LinearLayout) layout.findViewById(R.id.share_sina);
        // The dialog shows the raw capture, but the share buttons send screenshotBitmap, the image
        // combined with the QR code.
        iv_screenshot.setImageBitmap(screenshot);
        screenshotPopDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        // One listener for every platform; success and cancel both close the dialog and, when
        // isHidden is set, report the activity share.
        final UMShareListener listener = new UMShareListener() {
            ProgressDialog progressDialog;

            @Override
            public void onStart(SHARE_MEDIA platform) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.setMessage("正在分享中...");
                progressDialog.show();
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (null != dialog)
                    dialog.dismiss();
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                if (isHidden) {
                    requestActivityShare();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NineShowApplication.appContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (null != dialog)
                    dialog.dismiss();
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                if (isHidden) {
                    requestActivityShare();
                }
            }
        };
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.WEIXIN, screenshotBitmap, listener);

            }
        });
        share_wxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, screenshotBitmap, listener);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.QQ, screenshotBitmap, listener);
            }
        });
        share_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.QZONE, screenshotBitmap, listener);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.SINA, screenshotBitmap, listener);
            }
        });
    }

    void showActivityDialog(ActivityInformation info) {
        // Needs an activity, an item, login and the phone-state permission.
        if (getActivity() == null)
            return;
        if (info == null) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        // The web dialog gets the room, the id and the layout mode.
        WebActivityDialog.create(getActivity(), info, roomInfo, roomId, isHidden2);
    }

    private void sendTextMessage(String input, boolean user) {
        // Needs a logged-in user.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        ChatMessage message = new ChatMessage();
        // A local id-4 message from the anchor to the current user, sent to private chat.
        message.setMsgId(4);
        message.setUid(roomInfo.getArtistuid());
        message.setDstuid(NineShowApplication.currentUser.getUid());
        message.setEmojiId(-1);
        message.setContent(input);
        dispatchChatMessage(message, user);
    }

    //文本消息
    private void sendTopicMessage(VoiceData info) {
        // Adds the voice room topic as a chat item with id -9.
        if (chatAdapter == null || info == null) {
            return;
        }
        String topic = info.getTopicContent();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        ChatMessage connect = new ChatMessage();
        connect.setContent(topic);
        connect.setMsgId(-9);
        connect.setActivity_type(2);
        connect.setSrcidentity("1");
        connect.setDstidentity("1");
        connect.setType("8");
        connect.setIntoRoomIdentity("");
        chatAdapter.appendMessage(connect);


    }

    @Override
    public void showPkView(View v) {
        // PK video view: enables message 12 and sets the host's layout; room 6 goes to the full
        // video layout and room 5 keeps its own.
        setLeaveEnabled(true);
        if (bottomBar != null)
            bottomBar.setRoomType2(roomType);
        if (roomType == 6) {
            bottomBar.animatePlayControl(true, giftButton, false);
        } else if (roomType != 5) {
            bottomBar.animatePlayControl(false, giftButton, false);
        }
        bottomBar.closePkVideo(v);
    }


    public void setRoomInfo(RoomInfo info) {
        // A null room changes nothing.
        if (info == null) {
            return;
        }
        this.roomInfo = info;
        setEnterRoom(roomInfo);
    }

    private void showMicUserCard(MoreVoiceUserInfo userInfo) {
        // Users with identity "3" open the card with type 8; others pass identity 1 for the
        // anchor, 2 for managers and 3 for viewers.
        if (userInfo != null && NineShowApplication.currentUser != null) {
            UserBase base = new UserBase(userInfo.userId == null ? 0 : Long.valueOf(userInfo.userId), userInfo.userName);
            if (TextUtils.equals(NineShowApplication.currentUser.getIdentity(), "3")) {
                PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(null, base, roomInfo, roomType, 5, 8));
            } else {
                int identity;
                if (NineShowApplication.currentUser.getUid() == roomInfo.getArtistuid()) {
                    identity = 1;
                } else {
                    if (NineShowApplication.currentUser.getManagerLevel() > 0) {
                        identity = 2;
                    } else {
                        identity = 3;
                    }
                }
                PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(null, base, roomInfo, roomType, 5, identity));
            }
        }
    }

    @Override
    public void showPkResult(PKAnchorInfo info) {
        if (info == null) {
            return;
        }
        // Opens the PK anchor's personal card when a uid is set.
        if (info.getUid() != 0) {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(roomInfo, info.getUid()));
        }
    }

    //pk关注
    @Override
    public void showPkAnchor(final View view, PKAnchorInfo info) {
        // Needs login and the phone-state permission.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        HttpClient client = HttpClient.getInstance();
        // 防止特殊字符转换
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", info.getUid());
        params.put("identify", 1);
        params.put("token", NineShowApplication.currentUser.getToken());
        String strUrl = "https://api.liveshow.example/user/subscribeFollow";
        // Same follow request as followRoomWithView; success hides the given PK view.
        client.request(strUrl, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable, String responseString, BaseResultInfo bindSilverCoinInfo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo info) {
                if (null == info || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info.getCode() == 200) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });
                    ToastUtils.showToast(getActivity(), "关注成功！");
                } else if (4403 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "不是主播，无法关注！");
                } else if (4404 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    String msg = info.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "关注失败！ 错误码 = " + info.getCode();
                    }
                    ToastUtils.showToast(getActivity(), msg);
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                BaseResultInfo bindSilverCoinInfo = null;
                try {
                    bindSilverCoinInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bindSilverCoinInfo;
            }
        });
    }

    @Override
    public void showPkStatus(PKAnchorInfo info, String gifUrl) {
        setLeaveEnabled(false);
        // PK start: message 12 is disabled and the host starts the PK with the given image.
        if (bottomBar != null) {
            bottomBar.setRoomType2(0);
            bottomBar.animatePlayControl(false, giftButton, false);
            bottomBar.startPk(info, gifUrl);
        }
    }

    public void setBottomBar(MBLiveRoomFragment bottomBar) {
        this.bottomBar = bottomBar;
    }

    //输入框
    @Override
    public void showInputDialog(String text) {
        // Logged-out users get the login prompt instead of the input.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (inputDialogHelper != null) {
            inputDialogHelper.show(false, false);
            if (!TextUtils.isEmpty(text)) {
                inputDialogHelper.setInputViewHint(text);
            }
        }
    }

    private void handleGuardPurchase(String result, JSONObject jsonObj) {
        // Code 200 refreshes anchor info and balance and broadcasts success; 4305 means a guard
        // already held; 4301 a low balance; 9002 and 9003 an identity check.
        if ("200".equals(result)) {
            CommonUtils.showToast("购买成功");
            requestAnchorInfo(roomId,true);

            // The first data entry carries the new money and token coin.
            JSONArray jsonArray = jsonObj.optJSONArray("data");

            if (jsonArray.length() > 0) {
                JSONObject obj = null;
                try {
                    obj = jsonArray.getJSONObject(0);

                    if (NineShowApplication.currentUser != null) {
                        NineShowApplication.currentUser.setMoney(obj.optLong("money"));
                        NineShowApplication.currentUser.setTokencoin(obj.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", anchorInfo.getUid());
            com.ixvavel.sixninexiu.broadcast.BroadcastManager.getInstance().sendBroadcast("act_guard_success", 1048581, bundle);
        } else if ("4305".equals(result)) {
            CommonUtils.showToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
        } else if ("4301".equals(result)) {
            showInsufficientBalance(getActivity(),jsonObj);
        } else if ("9002".equals(result) || "9003".equals(result)) {
            AccountIdentityDialog.Companion.showDialog(getActivity(), result, jsonObj.optString("message"));
        } else {
            CommonUtils.showToast("购买失败");
        }
    }
    private void showInsufficientBalance(Context context, JSONObject jsonObj) {
        // Offers a quick charge for the missing amount; closing it reopens the guard confirm
        // dialog.
        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        JSONObject json = jsonObj.optJSONObject("data");
        if (json == null)
            return;

        long diffMoney = json.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, () -> {
            if (null != balanceDialog)
                balanceDialog.show();
        });

        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    // Moved up from MBLiveRoomFragment: the room calls them on itself.

    public void updateChatListHeight(boolean isFullScreenChat, boolean is6Videos) {
        // Needs the activity for sizes.
        if (getActivity() == null){
            return;
        }
        int screenShortSide = 0;
        screenShortSide = NineShowApplication.getScreenShortSide(getActivity());
        // The video takes 3/4 of the short side, or 9/16 in room type 5: a 1080 px side gives 810
        // or 607.
        int videoHeight = screenShortSide * 3 / 4;
        if (roomType == 5){
            videoHeight = (screenShortSide * 9 / 16);
        }
        float bannerHeight = NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_chat_height);
        int screenHeight = NineShowApplication.getScreenLongSide(getActivity());
        final RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        MBLiveRoomActivity activity = (MBLiveRoomActivity) getActivity();
        int videoPosY = activity.getVideoViewYPos();

        // Full-screen chat takes a third of the long side.
        if (isFullScreenChat){
            clp.height = screenHeight / 3;
        } else if (activity != null){
            // The half-mode height is measured once (lastCount < 1) and then reused.
            if (lastCount < 1){
                float marginTop = NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_chat_margin_top);
                if (videoPosY > 1) {
                    int[] location = new int[2];
                    bottomContainer.getLocationOnScreen(location);
                    if (roomType != 18 && roomType != 19){
                        // Space between the video's bottom and the footer: with the footer at
                        // 1900, the video at 200 and 810 high, 1900 - 810 - 200 = 890.
                        lastCount = location[1] - videoHeight - videoPosY - CommonUtils.dpToPx(getActivity(), 0);
                        Log.e("RRRRRR", "switchChatListHeight halfModeChatLvHeight" + lastCount);
                    }else {
                        // Voice rooms add 120 px and subtract 5 dp.
                        lastCount = location[1] - videoHeight - videoPosY + 120 - CommonUtils.dpToPx(getActivity(), 5);
                    }


                } else {
                    // Without a video position the list fills the screen below video, margins and
                    // footer.
                    clp.height = (int) (videoHeight +
                            NineShowApplication.appContext.getResources().getDimension(R.dimen.mb_live_video_margin_top) +
                            marginTop +
                            bottomContainer.getHeight());
                    lastCount = (ScreenUtil3.getScreenHeight(getActivity()) - clp.height + 0) - CommonUtils.dpToPx(getActivity(), 0);
                }

            }

            // Room 6 fills the space between video and footer, or uses the cached height minus
            // banner height / 1.8 when the video position is unknown.
            if (roomType == 6){
                if (videoPosY == 0 || videoHeight == 0){
                    clp.height = (int) (lastCount - bannerHeight /1.8f);
                }else {
                    clp.height = screenHeight - videoPosY - videoHeight - bottomContainer.getHeight() - CommonUtils.dpToPx(getActivity(), 0);
                }
            }else if (roomType == 18 || roomType == 19){
                // Voice rooms place the list under the seat area and, after layout, size it to
                // chatHeightIcon's height, keeping list and banner hidden until then.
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

            // Six-video mode uses the cached height minus banner height / 1.8.
            if (is6Videos){
                clp.height = (int) (lastCount - bannerHeight /1.8f);
            }
        }
        recyclerView.setLayoutParams(clp);
    }


    public void requestAnchorInfo(String rid, final boolean flag) {
        // Without a room id nothing is asked.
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
                if (response != null && response.getCode() == 200 && response.getData() != null){
                    anchorInfo = response.getData();
                    // flag true opens the guard list once the anchor info arrives.
                    if (flag){
                        showGuardList((ArrayList<GuardEntity>) anchorInfo.getGuardList());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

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
    }// 主播信息

    public void showGuardList(ArrayList<GuardEntity> list){
        if (getActivity() == null){
            return;
        }
        // Opens panel 2 with the guard list and marks a panel open for back.
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this, getActivity().getSupportFragmentManager());
            audienceManager.setFullScreen(isHidden2);
        }
        Bundle b = new Bundle();
        b.putSerializable("guardList",list);
        audienceManager.show(2, b);
    }

    Bitmap bitmap1,bitmap2,bitmap3;

    public void generateQrCode(final Bitmap bp){
       // On a pool thread: scales the QR background to the capture width (and by 1.2 the first
       // time the icon loads), creates the room QR code once, and combines all into
       // screenshotBitmap.
       ThreadPool.getInstance().execute(new Runnable() {
           @Override
           public void run() {
            if (bitmap2 == null){
                bitmap2 = BitmapFactory.decodeResource(NineShowApplication.appContext.getResources(), R.drawable.app_qrcode_bg);
                // scale = capture width / background width: 1080 / 720 = 1.5.
                float scale = (float) bp.getWidth() / bitmap2.getWidth();
                bitmap2 = ImageUploader.scale(bitmap2,scale);
            }
             if (bitmap3 == null){
                 bitmap3 = BitmapFactory.decodeResource(NineShowApplication.appContext.getResources(), R.drawable.app_qrcode_bgicon);
                 bitmap2 = ImageUploader.scale(bitmap2,1.2f);
             }
            if (bitmap1 == null){
                File qrcordDir =  new File(NineShowFilePathManager.Companion.getInstance().getPath("qrcord/"));
                if (!qrcordDir.exists()){
                    qrcordDir.mkdir();
                }
                String qrcordPics = NineShowFilePathManager.Companion.getInstance().getPath("qrcord/") + "qrcord_" + System.currentTimeMillis() + ".png";
                // A 60 dp square QR code of the room page, also saved to a file.
                bitmap1 = QrCodeUtils.createQrCode("https://h5.liveshow.example/" + roomId,
                        CommonUtils.dpToPx(NineShowApplication.appContext,60.000004f),
                        CommonUtils.dpToPx(NineShowApplication.appContext,60.000004f),null,qrcordPics);
            }
            screenshotBitmap = ImageUploader.combine(bp,bitmap2,bitmap3,bitmap1);
           }
       });

    }

    private void showShareDialog(Activity context) {
        // Platform keys in the order of the grid.
        List<String> mPlatformNames = new ArrayList<>();
        mPlatformNames.add("wx_frend");
        mPlatformNames.add("wx_circle");
        mPlatformNames.add("wb");
        mPlatformNames.add("qq_frend");
        mPlatformNames.add("qq_zone");
        mPlatformNames.add("ns_friend");
        final ShareAlerDialog shareAlerDialog = new ShareAlerDialog(context, R.style.share_dialog);
        shareAlerDialog.show();
        Window window = shareAlerDialog.getWindow();
        // Full short-side width and 260 dp high.
        shareAlerDialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(context), CommonUtils.dpToPx(context, 260));
        shareAlerDialog.setCanceledOnTouchOutside(true);
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_video_share, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(viewContent);
        window.setWindowAnimations(R.style.bottomAnimation);
        GridView share_gv = (GridView) viewContent.findViewById(R.id.gv_share);
        share_gv.setAdapter(new ShareAdapter(context, mPlatformNames));
        share_gv.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores a second tap within the short interval.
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
                // Sharing to an in-app friend opens the friend picker with the room.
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

    private void dispatchChatMessage(ChatMessage chat, boolean isRefresh) {
        // Private messages need a logged-in user.
        if (NineShowApplication.currentUser == null){
            return;
        }
        LogUtil.error("chat  = " + chat.toString());
        // A message with a valid destination also reaches the recent chat panel.
        if (CheckUtils.isValid(chat.getDstuid())) {
            if(chatController != null){
                chatController.onMessage(chat);
            }
        }
        if(giftEffectManager != null){
            String userId = giftEffectManager.getConversationKey(chat);
            // refresh the open conversation when the message belongs to it
            if (!TextUtils.isEmpty(userId) && isRefresh && userId.equals(giftEffectManager.getCurrentKey())) {
                giftEffectManager.refreshCurrent();
            }
            giftEffectManager.addMessage(chat);
        }
    }

    public void applyForMic(String roomId, int micNum){
        // A repeat within the fast-click guard of id 100 is ignored.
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
                    // Code 200 marks the request pending on the seat popup; any response closes
                    // the popup.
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
                PopupWindow window = bannerPresenter;
                if (window != null && window.isShowing()){
                    bannerPresenter.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }
        });
    }

    // Members the room calls that the pieces did not hold.

    private LiveBarrageInput broadcastInput;
    private boolean pkVideoMuted;

    @Override
    public boolean isBroadcastEnabled() {
        // addActions and onReceive above are the room's broadcast handling.
        return true;
    }

    @Override
    public PkFragment getPkFragment() {
        // The live room shows PK through its own panels, not a PkFragment.
        return null;
    }

    @Override
    public void releasePk() {
        // Releases the PK player and pauses the PK panels.
        if (pkManager != null) pkManager.release();
        if (chatBarManager != null) chatBarManager.pausePk();
    }

    @Override
    public void clearPkView() {
        if (chatBarManager != null) chatBarManager.hidePkContainer();
        if (bottomBar != null) bottomBar.updatePkView(null);
    }

    @Override
    public boolean isPrivateChat() {
        // true while a private conversation is open.
        return giftEffectManager != null && giftEffectManager.isOpen();
    }

    @Override
    public boolean isInputShown() {
        return inputLayoutShowing;
    }

    @Override
    public void onFacePanelClosed() {
        if (inputDialogHelper != null) inputDialogHelper.hidePanelAndKeyboard();
    }

    @Override
    public ChatInputBar getInputBar() {
        // The live room types through MBInputDialogHelper; it has no ChatInputBar.
        return null;
    }

    @Override
    public ViewGroup getRootLayout() {
        return (ViewGroup) chatContainer;
    }

    @Override
    public void setTalkEnabled(boolean isEnable) {
        // Talking enabled shows the footer menu; disabled hides it.
        if (bottomView2 != null) bottomView2.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPkEnd() {
        if (chatBarManager != null) chatBarManager.showPkPanel();
    }

    public void setPkVideoMuted(boolean mute) {
        // The PK video itself is played by the room activity's player.
        pkVideoMuted = mute;
    }

    public void setEnterRoom(boolean entered) {
        isRoomEntered = entered;
    }

    public void switchPage(boolean toChat) {
        // Page 0 is LiveInfoFragment, page 1 this room's chat.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            // true goes to page 1 (chat), false to page 0.
            viewPager.setCurrentItem(toChat ? 1 : 0);
        }
    }

    private void setInputLayoutShown(boolean shown) {
        inputLayoutShowing = shown;
    }

    private void setChatPanelVisible(boolean visible) {
        // Opening the chat panel hides the voice-room lists; closing shows them.
        if (visible) {
            hideListViews();
        } else {
            showListViews();
        }
    }

    private void hideLeftPanels() {
        // Hides the float panel and clears its back flag.
        if (audienceManager != null) audienceManager.hide();
        isAudienceShowing = false;
    }

    private void openBroadcast(boolean show) {
        if (!show || getActivity() == null) return;
        // The barrage input is built once for this room and opens panel 4.
        if (broadcastInput == null) broadcastInput = new LiveBarrageInput(this, roomId);
        broadcastInput.showPanel(4);
    }

    private void setLianMaiActive(boolean active) {
        // Shows the request avatar while active.
        if (avatarImage != null) avatarImage.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    private void updateCharm(int count) {
        // Shows the given count in the header.
        if (attentionManager != null) attentionManager.setFansCount(count, roomType);
    }

    private void updateHotInfo(ChatMessage chatMessage) {
        // Stores the message's hot price on the room.
        if (roomInfo != null) roomInfo.setHotprice(chatMessage.getHotprice());
    }

    private void switchVoiceRoom(String rid) {
        // Needs the host and a room id.
        if (bottomBar != null && !TextUtils.isEmpty(rid)) bottomBar.switchToRoom(rid);
    }

    private void updateNewGiftCount(int count) {
        updateUnreadCount(count);
    }

    private void closePayGame() {
        // Hides the game layout.
        if (gameLayout != null) gameLayout.setVisibility(View.GONE);
    }

    /**
     * In room type 6, a video mode that does not match isFullScreen is handled by simulating a tap
     * on the full-screen button.
     */
    private void onPhoneVideoTypeChanged(PKEnumUtils.PhoneVideoType type) {
        // Room 6 only: FULLSCREEN while isFullScreen is false (or the reverse) taps the
        // screen-mode button once.
        if (roomType != 6) return;
        if ((type == PKEnumUtils.PhoneVideoType.FULLSCREEN) != isFullScreen) {
            clickGiftButton();
        }
    }

    @Override
    public List<UserBase> getGiftTargets() {
        // The anchor first, then the users recently chatted with.
        List<UserBase> targets = new ArrayList<>();
        // The anchor comes first, then recent chat users other than the anchor.
        if (roomInfo != null) {
            targets.add(new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname()));
        }
        if (chatController2 != null && chatController2.getRecentUsers() != null) {
            for (UserBase user : chatController2.getRecentUsers()) {
                if (roomInfo == null || user.getUid() != roomInfo.getArtistuid()) {
                    targets.add(user);
                }
            }
        }
        return targets;
    }

    @Override
    public void setGiftBadgeCount(int count) {
        updateUnreadCount(count);
    }

    @Override
    public void onActivityInformation(ActivityInformation activityInformation) {
        showActivityDialog(activityInformation);
    }

    @Override
    public void onInterceptTouch() {
        onInterceptionTouch();
    }

    @Override
    public void setFragmentLocked(boolean locked) {
        if (viewPager != null) viewPager.setEnabled(!locked);
    }

    @Override
    public void setChatTitle(String title) {
        if (inputDialogHelper != null && !TextUtils.isEmpty(title)) inputDialogHelper.setInputViewHint(title);
    }

    @Override
    public void refreshChatList() {
        scrollChatToBottom();
    }

    // ChatHost's PK members: the PK state the room keeps, and its PK panels (chatBarManager).

    private UserBase pkAnchorUser, pkOpponentUser, pkSelfUser, pkWinnerUser, pkLoserUser;
    private int pkRound, pkStatus, pkScore;
    private String pkTitle;
    private boolean pkEnabled = true, pkTimerVisible;

    @Override
    public void showPkResult() {
        // Shows the PK result panel.
        if (chatBarManager != null) chatBarManager.showPkPanel();
    }

    @Override
    public void hidePkResult() {
        if (chatBarManager != null) chatBarManager.hidePkContainer();
    }

    @Override
    public ChatPermission getPkHelper() {
        // PK help comes from the chat permission object.
        return getChatPermission();
    }

    @Override
    public ViewStub getPkViewStub() {
        return stubView;
    }

    @Override
    public ViewPager getPkViewPager() {
        return viewPager;
    }

    @Override
    public void setPkEnabled(boolean enabled) {
        pkEnabled = enabled;
        // Stores the switch and shows or hides the PK panels.
        if (chatBarManager != null) chatBarManager.setPkVisible(enabled);
    }

    @Override
    public void stopPkTimer() {
        if (chatBarManager != null) chatBarManager.pausePk();
    }

    @Override
    public void startPkTimer() {
        if (chatBarManager != null) chatBarManager.resumePk();
    }

    @Override
    public boolean isPkRunning() {
        return isPkShowing;
    }

    @Override
    public boolean isPkMode() {
        // PK mode needs a shown PK and the PK switch on.
        return isPkShowing && pkEnabled;
    }

    @Override
    public boolean isPkEnd() {
        return !isPkShowing;
    }

    @Override
    public void hideGiftPanel() {
        if (chatController != null) chatController.closeIfOpen();
    }

    @Override
    public boolean isGiftShowing() {
        // closeIfOpen hides the list; show it again when it was open.
        if (chatController != null && chatController.closeIfOpen()) {
            chatController.showPanel();
            return true;
        }
        return false;
    }

    @Override
    public void notifyPkChanged() {
        refreshPkUi();
    }

    @Override
    public void refreshPkUi() {
        // The PK panels are visible only while PK shows and the switch is on.
        if (chatBarManager != null) chatBarManager.setPkVisible(isPkShowing && pkEnabled);
    }

    @Override
    public void updatePkLayout() {
        refreshPkUi();
    }

    @Override
    public View getPkRootView() {
        return chatContainer;
    }

    @Override
    public LiveGiftManager getPkPresenter() {
        return chatHelper;
    }

    @Override
    public void setPkStatus(int status) {
        pkStatus = status;
        // Stores the status and passes it to the PK panels.
        if (chatBarManager != null) chatBarManager.updatePkState(status);
    }

    @Override
    public void hidePkPanel() {
        if (chatBarManager != null) chatBarManager.hidePkContainer();
    }

    @Override
    public void resetPk() {
        // Clears the round, score and result users, and resets the PK panels.
        pkRound = 0;
        pkScore = 0;
        pkWinnerUser = null;
        pkLoserUser = null;
        if (chatBarManager != null) chatBarManager.resetPkState();
    }

    @Override
    public void setPkScore(int score) {
        pkScore = score;
    }

    @Override
    public String getPkId() {
        // The PK id is this room's id.
        return roomId;
    }

    @Override
    public void setAnchorUser(UserBase anchorUser) {
        pkAnchorUser = anchorUser;
    }

    @Override
    public UserBase getAnchorUser() {
        return pkAnchorUser;
    }

    @Override
    public void setPkRound(int pkRound) {
        this.pkRound = pkRound;
    }

    @Override
    public int getPkRound() {
        return pkRound;
    }

    @Override
    public void setOpponentUser(UserBase opponentUser) {
        pkOpponentUser = opponentUser;
    }

    @Override
    public UserBase getOpponentUser() {
        return pkOpponentUser;
    }

    @Override
    public void setSelfUser(UserBase selfUser) {
        pkSelfUser = selfUser;
    }

    @Override
    public UserBase getSelfUser() {
        return pkSelfUser;
    }

    @Override
    public ArrayList<UserBase> getPkUserList() {
        // Lists the own user, then the opponent, leaving out unset ones.
        ArrayList<UserBase> users = new ArrayList<>();
        if (pkSelfUser != null) users.add(pkSelfUser);
        if (pkOpponentUser != null) users.add(pkOpponentUser);
        return users;
    }

    @Override
    public void setWinnerUser(UserBase winnerUser) {
        pkWinnerUser = winnerUser;
    }

    @Override
    public void setLoserUser(UserBase loserUser) {
        pkLoserUser = loserUser;
    }

    @Override
    public void setPkTitle(String pktitle) {
        pkTitle = pktitle;
    }

    @Override
    public void setTimerVisible(boolean visible) {
        pkTimerVisible = visible;
    }

    @Override
    public PkStatusView getPkStatusView() {
        // The room shows the PK state in its PK panels (chatBarManager), not in a PkStatusView.
        return null;
    }
}
