package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.callback.GiftListener;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.GiftViewManager;
import com.ixvavel.sixninexiu.common.util.GuardHelper;
import com.ixvavel.sixninexiu.common.util.LiveChatCounter;
import com.ixvavel.sixninexiu.common.util.LiveGiftCounter;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.S10GuessCardView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alphaVideo.VideoGiftView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomFragment2 extends BaseFragment3
        implements View.OnClickListener, ChatHost,
        PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {

    private MBInputDialogHelper inputDialogHelper;
    private View anchorPanelView;
    TextViewRunway runwayView;
    public MBLiveRoomFragment bottomBar;
    private RelativeLayout bottomLayout;
    View bottomBar2;
    private RelativeLayout gameLayout;
    View headlineContentView;
    private ViewStub sofaStub;
    private LinearLayout infoLayout;
    View enterAnimLayout;
    private ImageView closeButton;
    private ViewStub guideStub;
    private ImageView iconImage;
    View enterLayout;
    private TextView msgCountView;
    private S10GuessCardView guessCardView;
    View floatClickView;
    private ImageView giftButton;
    private ImageView anchorBadgeIcon;
    public boolean inputLayoutShowing;
    private ImageView avatarView;
    private ViewStub cardStub;
    private GiftListener bannerData;
    public View contentView;
    private ViewStub audienceStub;
    private HorizontalListView seatList;
    private VideoGiftView giftArView;
    private LiveTaskCollerView taskView;
    private ViewStub chatStub;
    private View micAreaView;
    private ViewStub floatContentStub2;
    private ImageView chatHeightIcon;
    private LiveAuditoriumView auditoriumView;
    private TextView countText;
    public ImageView avatarImage;
    private RelativeLayout chatLianmaiLayout;
    private GiftViewManager bannerHelper;
    public ImageView moreFunctionButton;
    private FrameLayout danmuContainer;
    private ViewStub giftEffectStub;
    private ViewStub lockLayoutStub;
    private ViewStub bottomStub;
    private ChargeGuideHelper dialogHelper;
    private String roomId;
    private FrameLayout contentLayout;
    private int roomType;
    public RoomInfo roomInfo;
    private boolean showChatGuideOnKeyboard;
    private View chatContainer;
    private BannerView bannerView;
    private MBLiveMoreDialog moreDialog;
    //个人信息
    private UserBase currentUser;
    private View cView;
    private LiveGiftVideoManager giftAnimationManager;
    private boolean dataLoaded;
    private TextView titleText;
    private ViewStub stubView;
    private GiftEffectManager followHelper;
    private RunwayMessageFormatter floatWindowHelper;
    private View hView;
    private LoadingHelper chatWindowManager;
    private View floatingView;
    protected ActionCallbacks micManager;
    private View contentView2;
    private TreasureChestPopup treasurePopup;
    private LiveRoomChatAdapter chatAdapter;
    private String lastRoomKey;
    private View backgroundView;
    public View rootView;
    public View musicView;
    public View micContainer;
    private SVGAImageView enterFlyingView;
    public View bottomView;
    private RecyclerView recyclerView;
    private ChatSender attentionManager;
    private WealthGradeAnimator dialogHelper2;
    private XCDanmuView danmuView;
    private KeyboardVisibilityListener keyboardHeightListener;
    private XCDanmuView bottomDanmuView;
    private SVGAImageView effectView;
    private View bottomView2;
    private GuardHelper flyingAnimHelper;
    private View bottomContainer;
    private View headView;
    private ViewPager viewPager;
    private ImageView actionIcon;
    private PkRankManager eventManager;
    private ViewStub inputLayoutStub;
    private ImageView liveIcon;
    private int lianMaiSeatIndex;
    private View followView;
    private List<UserBase> userList = new ArrayList<>();
    private boolean isAudience = false;
    public boolean isAudienceShowing = false;
    private boolean isLoading = false;
    private boolean isReady = false;
    private final int defaultHeight;
    private boolean isHidden2;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private boolean isHidden;
    public boolean flagB;

    private void initView() {
        giftArView = (VideoGiftView) chatContainer.findViewById(R.id.videoGiftArView);
        followView = chatContainer.findViewById(R.id.ll_liveroom_liveinfo);
        bannerView = (BannerView) chatContainer.findViewById(R.id.bv_banner);
        headView = chatContainer.findViewById(R.id.ll_mblive_head);

        AppLog.errorBf("---LiveChatFragment  void initView--");
        RelativeLayout root = (RelativeLayout) chatContainer.findViewById(R.id.rszl_root);
        attentionManager = new ChatSender(this, getActivity(), chatContainer, roomType);
        runwayView = (TextViewRunway) chatContainer.findViewById(R.id.ns_live_gift_marquee);

        bottomBar2 = chatContainer.findViewById(R.id.tv_guard_gateway);

        recyclerView = (RecyclerView) chatContainer.findViewById(R.id.lv_chat_list);
        micAreaView = chatContainer.findViewById(R.id.rl_voice_root);
        chatHeightIcon = (ImageView) chatContainer.findViewById(R.id.mb_liveroom_chat_img_chatheight);
        countText = (TextView) chatContainer.findViewById(R.id.tv_follow_succeed);
        auditoriumView = (LiveAuditoriumView) chatContainer.findViewById(R.id.lav_viewer_list);
        gameLayout = (RelativeLayout) chatContainer.findViewById(R.id.rl_score);
        anchorBadgeIcon = (ImageView) chatContainer.findViewById(R.id.iv_anchor_badge);
        titleText = (TextView) chatContainer.findViewById(R.id.tv_gift_new);
        // isHidden2 chooses the layout. When true, the horizontal viewer strip replaces both the
        // chat list and the auditorium view. When false, the chat list and the auditorium are
        // shown and the strip is hidden if it was ever found.
        if (isHidden2) {
            auditoriumView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            seatList = (HorizontalListView) chatContainer.findViewById(R.id.hlv_viewer_list);
            seatList.setVisibility(View.VISIBLE);
            // Passes the pager to the strip so the strip can know about the outer ViewPager that
            // contains it.
            seatList.setOutViewPager(viewPager);
            seatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drops taps that come too soon after the previous one, so rapid repeat taps
                    // cannot open the panel more than once.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    // Shows the user panel only for a position inside the current list while a
                    // user is logged in, and only after the phone-state permission is granted. The
                    // permission request uses request code 12, the same code as the login entry
                    // below.
                    if (position < userList.size() && NineShowApplication.currentUser != null) {
                        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
                            CommonUtils.requestPhoneStatePermission(getActivity(), 12);
                            return;
                        }
                        showRoomUserListPanel();
                    } else if (NineShowApplication.currentUser == null) {
                        CommonUtils.openLoginEntry(getActivity(), 12);
                        return;
                    }
                    UmengStatistics.onEvent("90028");
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Scrolls to the newest message only when an adapter already exists, which happens
            // when this setup runs again on an existing fragment.
            if (chatAdapter != null) {
                scrollChatToBottom();
            }
            // Hidden first and then made visible a few lines below, so the last call decides and
            // the auditorium ends up visible.
            auditoriumView.setVisibility(View.GONE);
            if (seatList != null) {
                seatList.setVisibility(View.GONE);
            }
            auditoriumView.setVisibility(View.VISIBLE);
            auditoriumView.setOnClickListener(this);
            auditoriumView.setRefreshAuditoriumListenter(new LiveAuditoriumView.OnAuditoriumRefreshListener() {
                @Override
                public void onRefresh() {
                    loadUserList();
                }
            });
        }
        // Resets the static chat and gift counters every time the view is set up. These are
        // class-wide statics, so the reset is shared with any other user of the counters.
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
        if (micContainer != null) {
            micContainer.setVisibility(View.GONE);
        }

        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }

        // The task view appears only when a room id is known. Without one it keeps whatever
        // visibility the layout gave it, even though its click listener is attached later either
        // way.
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
                        // The treasure popup is created lazily on the first tap and reused after
                        // that. It keeps the roomInfo from that first tap, even if roomInfo
                        // changes later.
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
                    showMoreDialog();
                }
            });
        }

        hView = chatContainer.findViewById(R.id.iv_sofa_title);

        floatingView = chatContainer.findViewById(R.id.ic_mb_live_room_sofa_gateway_cap);


        // Returning true consumes the long press, so the plain click listener set later on this
        // view does not also fire.
        backgroundView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UmengStatistics.onEvent("921000");
                onChatLongClick(v);
                return true;
            }
        });

        closeButton = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_privatechat);
        msgCountView = (TextView) chatContainer.findViewById(R.id.mb_msg_count);

        giftButton = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_screenmod);
        avatarView = (ImageView) chatContainer.findViewById(R.id.iv_mb_liveroom_screenshot);

        updateUnreadBadge();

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
        // The overlay stub and the lifecycle owner are both set up right after this.
        // GiftEffectManager must be constructed before those calls.
        followHelper = new GiftEffectManager(root, danmuContainer);
        followHelper.setLifecycleOwner(this);
        followHelper.setContext(getActivity());

        ViewStub overlayStub = (ViewStub) chatContainer.findViewById(R.id.ns_root);
        followHelper.initOverlay(overlayStub, this);

        ViewStub giftNormalVideoStub = (ViewStub) chatContainer.findViewById(R.id.mblive_video_gift_enter_room_anim);

        // A shared instance from the companion object. init binds it to this fragment's stub, so
        // the most recent init call determines which views it uses.
        giftAnimationManager = LiveGiftVideoManager.Companion.getInstance();
        giftAnimationManager.init(giftNormalVideoStub, this);

        //送礼入口
        guideStub = (ViewStub) chatContainer.findViewById(R.id.vs_showgift_layout);
        bannerHelper = new GiftViewManager(getContext(), guideStub, roomInfo);
        bottomContainer = chatContainer.findViewById(R.id.ll_footer);//底部布局
        bottomView2 = chatContainer.findViewById(R.id.ll_mb_liveroom_footer);//底部菜单栏

        cardStub = (ViewStub) chatContainer.findViewById(R.id.mblive_luckdraw_stub);
        chatStub = (ViewStub) chatContainer.findViewById(R.id.vs_content_float_top);
        audienceStub = (ViewStub) chatContainer.findViewById(R.id.vs_content_float);

        // This looks up the same view id as audienceStub, so both fields hold the same stub.
        // Inflating the stub through one field affects the other as well.
        floatContentStub2 = (ViewStub) chatContainer.findViewById(R.id.vs_content_float);

        inputDialogHelper = new MBInputDialogHelper(getActivity(), this, false,
                () -> {

                    setInputLayoutShown(false);
                    return null;
                }
        );

        inputDialogHelper.setInputDialogHeightChange((show, height) -> {
            setBottomMargin(show, height);
            return null;
        });

        bannerData = new GiftListener() {
            @Override
            public void onShowChanged(boolean isShow) {
                // Mirrors the input layout visibility into the public flag, so other code can read
                // it without asking the dialog helper.
                inputLayoutShowing = isShow;
            }

            @Override
            public void onDismiss() {
                // Waits 80 ms after the input layout is dismissed before showing the list views
                // and the bottom view again. This needs messageHandler to be non-null by the time
                // the dismiss callback fires.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showListViews();
                        showBottomView();
                    }
                }, 80);
            }

        };
        keyboardHeightListener = KeyboardVisibilityListener.create(getActivity());
        keyboardHeightListener.setKeyboardListener(new KeyboardVisibilityListener.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int height) {
                //键盘弹起
                adjustBottomMargin(height);
                // The chat guide is shown only when the flag is already set as the keyboard opens.
                // Hiding the keyboard clears the flag, so each guide request lasts for one
                // keyboard showing at most.
                if (showChatGuideOnKeyboard) {
                    bottomBar.showChatGuide(height);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                //键盘收起
                showChatGuideOnKeyboard = false;
                // Passing 0 resets the bottom margin to its position without the keyboard.
                adjustBottomMargin(0);
            }
        });
        inputDialogHelper.setInputLayoutDismissListener(bannerData);

        // The extra button is wired only in the layout without the viewer strip. In the strip
        // layout, contentView2 stays null.
        if (!isHidden2) {
            contentView2 = chatContainer.findViewById(R.id.iv_immortal_water);
            contentView2.setOnClickListener(this);
        }


        danmuView = (XCDanmuView) chatContainer.findViewById(R.id.rl_liveroom_danmu);

        dialogHelper = new ChargeGuideHelper(getActivity());

        contentLayout = (FrameLayout) chatContainer.findViewById(R.id.fl_redpacket);
        cView = chatContainer.findViewById(R.id.pk_anchorinfo);
        ViewGroup.LayoutParams layoutParams = cView.getLayoutParams();
        // Multiplying the screen width by 0 makes the first term zero, so the height is always
        // minus 25 dp in pixels. For example, at 3.0 density that gives -75 px whatever the screen
        // width.
        layoutParams.height = NineShowApplication.getScreenWidth(getActivity()) * 0 - CommonUtils.dpToPx(getContext(), 25.0F);
        cView.setLayoutParams(layoutParams);
        headlineContentView = chatContainer.findViewById(R.id.tv_headline_content);
        enterLayout = chatContainer.findViewById(R.id.tv_broadcast_content);

        enterAnimLayout = chatContainer.findViewById(R.id.ll_enter_anim_layout);

        avatarImage = (ImageView) chatContainer.findViewById(R.id.rl_lianmai_content);
        chatLianmaiLayout = (RelativeLayout) chatContainer.findViewById(R.id.fl_chat_lianmai_ing);
        AppLog.errorWithTag("----", "roomType----" + roomType);

        if (chatLianmaiLayout != null) {
            chatLianmaiLayout.setOnClickListener(this);
        }
        if (isHidden2) {
            bottomDanmuView = (XCDanmuView) chatContainer.findViewById(R.id.rl_liveroom_danmu_chat);
            // In the strip layout the voice button is assumed to exist and is wired directly. The
            // other layout checks it for null first.
            chatContainer.findViewById(R.id.iv_mb_liveroom_voice).setOnClickListener(this);
        } else {
            anchorPanelView = chatContainer.findViewById(R.id.vs_pk_rank);
            bottomLayout = (RelativeLayout) chatContainer.findViewById(R.id.rl_pk_view);
            View voiceView = chatContainer.findViewById(R.id.iv_mb_liveroom_voice);
            if (voiceView != null) {
                voiceView.setOnClickListener(this);
            }
        }
        // Created only once. If this setup runs again, the existing animator and the container it
        // was first given are kept.
        if (dialogHelper2 == null) {
            dialogHelper2 = WealthGradeAnimator.getInstance(getActivity(), chatContainer);
        }

        enterFlyingView = (SVGAImageView) chatContainer.findViewById(R.id.svg_enterlocaltycoon_flying);
        effectView = (SVGAImageView) chatContainer.findViewById(R.id.svg_old_user_return_flying);
        // Also skipped when the fragment is no longer attached to an activity, in which case the
        // helper stays null.
        if (flyingAnimHelper == null && getActivity() != null) {
            flyingAnimHelper = GuardHelper.create(getActivity(), effectView);
        }
        // Runs last, after every view lookup and helper setup above.
        releaseResources();
    }

    private void requestPermissions() {
        PermissionHelper.getInstance().request(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void allGranted() {
                // Switches the input mode only after every requested permission is granted. The
                // shown callback does nothing if any permission is denied.
                handleInputMode();
            }
        });
    }

    private void sendHeartbeat() {
        if (NineShowApplication.currentUser != null) {
            // A duration status of 1 returns before both the request and the re-arm, so the
            // periodic heartbeat ends here.
            if (ConfigPrefs.getInstance().getLiveUserDurationStatus() == 1) {
                return;
            }
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("uid", NineShowApplication.currentUser.getUid());
            // The room id is sent as it stands. The shown code does not check it for null or
            // empty.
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
        if (bottomBar != null) {
            // Passing true tells the bottom bar to switch page. Nothing happens if the bottom bar
            // has not been set.
            bottomBar.switchPage(true);
        }
    }

    /**
     * 去除隐身的用户
     */
    private void removeStealthUsers() {
        // Removes hidden users in place. Decrementing i after each removal makes the loop check
        // the element that slid into the freed slot, so two hidden users in a row are both
        // removed. The size check up front only skips the loop for an empty list.
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                UserBase userBase = userList.get(i);
                // A user counts as hidden if either the stealth card or the stealth state equals
                // 1. Any other value, 0 included, keeps the user in the list.
                if (userBase.getStealthCard() == 1 || userBase.getStealthState() == 1) {
                    userList.remove(i);
                    i--;
                }
            }
        }
    }

}
