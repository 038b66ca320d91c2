package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.t;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.AudienceListAdapter;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.MBUserBaseResult;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EffectNotify;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MicHelper;
import com.ixvavel.sixninexiu.common.util.PageHelper;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.RankHelper;
import com.ixvavel.sixninexiu.common.util.RewardVideoManager;
import com.ixvavel.sixninexiu.common.util.RunwayMessageFormatter;
import com.ixvavel.sixninexiu.common.util.RunwayMessageView;
import com.ixvavel.sixninexiu.common.util.ShareHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.GridSpacingItemDecoration;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView
        ,  CommonHelper.ActivityClickListener {

    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private ViewStub guideStub;
    public EffectSettingManager dataCallback;
    private boolean isFullScreen = false;
    private boolean isUserListLoaded = false;
    private boolean isSystemMessageAdded = false;
    private boolean hasPendingUsers = false;
    private boolean dataLoaded;
    private FloatPanelController audienceManager;
    private GiftPanel chatController;
    private boolean flag2;
    public View bottomView;
    private UserBase currentUser;
    private LiveGiftManager chatHelper;
    private ImageView giftButton;
    private ShareHelper chatManager;
    private AudienceListAdapter messageAdapter;
    private LiveRoomChatAdapter chatAdapter;
    private HorizontalListView seatList;
    private int immortalWaterState;
    private int currentStep;
    private AlertDialog alertDialog;

    private View chatContainer;
    protected ActionCallbacks micManager;
    private RunwayMessageView ownerHeaderManager;
    private PersonalActionManager entryHelper;
    private SVGAImageView enterFlyingView;
    private RankHelper audioController;


    private XCDanmuView danmuView;
    private PopupWindow popupWindow;
    private EffectNotify effectNotify;
    String[] permissions;
    private View bottomView2;
    private String lastRoomKey;
    private PageHelper anchorSeatManager;
    private View headView;
    private MicConnectManager.MicVolumeListener audioManager;
    private MicConnectManager lianMaiSeats;
    TextViewRunway runwayView;
    private MBLiveSofaManager sofaManager;
    View headlineContentView;
    View enterAnimLayout;
    View bottomPanel;
    private ViewStub noticeStub;
    public View contentView;
    private ViewStub effectStub;
    private ViewStub dialogStub;
    private View micAreaView;
    private LiveAuditoriumView auditoriumView;
    private RelativeLayout chatLianmaiLayout;
    public ImageView micNumIcon;
    private FrameLayout danmuContainer;
    private ViewStub topStub;
    private ArrayList<UserBase> pendingUsers;
    private ViewStub bottomStub;
    private String roomId;
    private int roomType;
    private BannerView bannerView;
    private TextView titleText;
    private ViewStub loadingStub;
    private TextView tipText;
    public View rootView;
    public View musicView;
    public View micContainer;
    private RecyclerView recyclerView;
    private View coverView;
    private ImageView actionIcon;
    private RunwayMessageFormatter floatWindowHelper;
    private MicHelper bottomController;
    private List<UserBase> userList = new ArrayList<>();
    private final int pageSize;
    private boolean isHidden2;
    public boolean isRoomActive = false;
    private boolean isFirstLoad;
    public boolean isRoomEntered;

    /**
     * 获取分享数据
     */
    private void fetchShareData() {
        // Without roomInfo there is no rid to send, and the success path would also fail on
        // roomInfo.setShare.
        if (roomInfo == null)
            return;
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        client.request("https://api.liveshow.example/channel/follow/getShareData", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // isFirstLoad is false while a share request is in flight and goes back to true on
                // failure or on a parsed success; a non-200 code or a parse error leaves it false.
                isFirstLoad = true;
            }

            @Override
            public void onStart() {
                isFirstLoad = false;
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (s != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        String code = jsonObj.optString("code");
                        String msg = jsonObj.optString("message");

                        // The code field is read as a string, so only the exact text "200" counts
                        // as success.
                        if ("200".equals(code)) {
                            JSONObject data = jsonObj.optJSONObject("data");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            try {
                                ShareInfo shareInfo = gson.fromJson(data.toString(), ShareInfo.class);
                                // The parsed ShareInfo is stored on roomInfo and also passed to
                                // messageHandler as message 2 under the key "shareinfo"; the
                                // Bundle carries it as a Serializable.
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
                            // A non-200 response only shows the server message as a toast;
                            // roomInfo keeps its previous share data.
                            CommonUtils.showToast(msg.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean isReady;

    private void hideOverlayViews() {
        hideView(danmuView);
        hideView(danmuContainer);
    }

    private void hideTipView() {
        if (bottomView2 != null && bottomView2.getVisibility() == View.VISIBLE) {
            bottomView2.setVisibility(View.GONE);
        }
    }

    private boolean hasMore;
    private void loadUserList() {
        // The flag is reset and pendingUsers is emptied before the request starts; until onSuccess
        // sets it again, users arriving meanwhile can be collected in pendingUsers and merged in
        // when the page lands.
        isUserListLoaded = false;
        if (pendingUsers != null) {
            pendingUsers.clear();
        }
        HttpClient http = HttpClient.getInstance();
        // URL encoding is switched off on the shared HttpClient instance, so the setting persists
        // for every later request made through it.
        http.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", roomId);
        requestParams.put("os", "1");
        requestParams.put("page", 0);

        UserBase currentUser2 = NineShowApplication.currentUser;
        if (currentUser2 != null) {
            requestParams.put("token", currentUser2.getToken());
        }

        http.request("https://api.liveshow.example/v2/room_userlist/getUserList", requestParams, new BaseJsonHttpResponseHandler<MBUserBaseResult>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, MBUserBaseResult o) {
                // Any missing layer of the response (null result, non-200 code, no data or no user
                // list) leaves userList and isUserListLoaded untouched, so the previous audience
                // list stays on screen.
                if (o == null || o.getCode() != 200 || o.getData() == null || o.getData().getUser() == null) {
                    return;
                }
                // The list is cleared and refilled in place rather than replaced, because
                // AudienceListAdapter and auditoriumView are handed this same List instance and
                // only see changes through it.
                userList.clear();
                userList.addAll(o.getData().getUser());
                removeStealthUsers();
                isUserListLoaded = true;
                // Users queued in pendingUsers are appended after the fetched page and after
                // removeStealthUsers runs, so the stealth filter never sees them.
                if (pendingUsers != null && pendingUsers.size() > 0) {
                    hasPendingUsers = true;
                    userList.addAll(pendingUsers);
                }
                // isHidden2 selects which view shows the audience: the horizontal seat list with
                // its adapter, or auditoriumView.
                if (isHidden2) {
                    seatList.setVisibility(View.VISIBLE);
                    // The adapter is created once and then only notified, since it keeps holding
                    // userList.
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
            protected MBUserBaseResult parseResponse(String s, boolean b) throws Throwable {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                MBUserBaseResult mbUserBaseResult = null;
                try {
                    mbUserBaseResult = gson.fromJson(s, MBUserBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return mbUserBaseResult;
            }
        });
    }

    private void sendSpecialGift() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        GiftInfo giftInfo = new GiftInfo();
        // The gift is built locally with a fixed id and name rather than chosen from the gift
        // panel.
        giftInfo.setGid(2000470);
        giftInfo.setName("神仙水");
        // LiveGiftManager is created lazily here and attached to RewardVideoManager once, on
        // creation; both branches then send one gift and count it in immortalWaterState.
        if (chatHelper == null) {
            chatHelper = new LiveGiftManager(getActivity(), chatContainer, roomInfo, bottomStub, this);
            RewardVideoManager.getInstance().attach(messageHandler, chatHelper, actionIcon);
            chatHelper.sendGift(giftInfo, "1");
            immortalWaterState++;
        } else {
            chatHelper.sendGift(giftInfo, "1");
            immortalWaterState++;
        }
    }

    private boolean hideSofaSeat() {
        if (sofaManager == null) return false;
        // isReady is cleared before asking sofaManager, whatever goneOccupySeatView returns.
        isReady = false;
        return sofaManager.goneOccupySeatView();
    }

    private int lianMaiSeatIndex;

    private void initViews() {

        // The anchor info request is skipped for a null room id and for the room id "666".
        if (roomId != null && !roomId.equals("666")) {
            requestAnchorInfo(roomId, false);
        }

        floatWindowHelper = new RunwayMessageFormatter(runwayView, getActivity(), this, roomType);
        ownerHeaderManager = new RunwayMessageView(getActivity(), headlineContentView, this, roomType);
        audioController = new RankHelper(getActivity().getApplicationContext(), enterAnimLayout);
        bottomController = new MicHelper(getActivity(), bottomPanel, this, roomType);
        entryHelper = new PersonalActionManager();
        if (chatAdapter == null) {
            chatAdapter = new LiveRoomChatAdapter(getActivity(), this, false, roomType, true);
            chatAdapter.setFollowClickListener(new LiveRoomChatAdapter.FollowClickListener() {
                @Override
                public void onFollowClick(View view) {
                    // This dereferences NineShowApplication.currentUser directly, so the follow
                    // click assumes a logged-in user.
                    followRoomWithView(roomInfo, NineShowApplication.currentUser.getToken(), false, view);
                }
            });
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);//RecyclerView添加布局管理器
        // t.a(4.0F) is the spacing value passed to GridSpacingItemDecoration for each chat item.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(t.a(4.0F)));

        recyclerView.setAdapter(chatAdapter);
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
                // More users are loaded only when hasMore is set, at least one child is laid out,
                // the last visible item is the last adapter item, and flag2 is false; flag2 acts
                // as the guard against firing again while a load is running.
                if (hasMore) {
                    if (itemCount > 0 && lastItem == all - 1 && !flag2) //到底了
                    {
                        loadMoreUsers();
                    }
                }

            }
        });

        // Delayed messages 105 (after 1s) and 2000 (after 3s) are handled by messageHandler;
        // posting them before the data loads lets the first network result arrive first.
        messageHandler.sendEmptyMessageDelayed(105, 1000);
        loadUserList();
        dataCallback = new EffectSettingManager(getActivity());
        // isSystemMessageAdded keeps the system messages from being added to the chat twice when
        // the views are set up again.
        if (!isSystemMessageAdded) {
            addSystemMessages();
        }
        messageHandler.sendEmptyMessageDelayed(2000, 3000);
        lianMaiSeats = MicConnectManager.getInstance();
        lianMaiSeats.setActivity(getActivity());
        lianMaiSeats.setVolumeListener(audioManager);
        // Either outcome ends the room: true is reported as a timeout ("time"), false as "error",
        // and the fragment finishes after the event is sent.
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

        // Heartbeats are sent only for logged-in non-anchor users, and then either when the
        // connection manager already holds a non-zero mic number or when the room is not a voice
        // room.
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


    private static final int DELAY_MILLIS = 2000;



    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    private void addSystemMessages() {
        isSystemMessageAdded = true;
        List<RoomSystemMessage> list = NineShowApplication.getRoomSystemMessages();
        for (RoomSystemMessage r : list) {
            ChatMessage msg = new ChatMessage();
            // System notices are marked with message id -8 and rid "0" by default, so the chat
            // adapter can tell them apart from user messages.
            msg.setMsgId(-8);
            msg.setContent(r.getTitle());
            msg.setRid("0");
            if (!TextUtils.isEmpty(r.getUrl())) {
                // A url containing "http:" becomes an activity link; otherwise a url containing
                // "/" has every slash removed and the result is used as a room id. An https-only
                // url is never matched by the first test.
                if (r.getUrl().contains("http:")) {
                    msg.setActivityUrl(r.getUrl());
                } else if (r.getUrl().contains("/")) {
                    String url = r.getUrl().replace("/", "");
                    msg.setRid(url);
                }
            }

            // The notice id is stored as text in the message type.
            msg.setType("" + r.getId());
            showMessage(msg);
        }
    }

    private boolean isFromList = false;

    private void hideListViews() {
        // Both show and hide act only in voice rooms; in other room types they leave the views as
        // they are.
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


    private void submitMicApply() {

        // The checks run in order: login first, then the phone-state permission, and only then the
        // gift panel. Request code 12 is shared by both redirects.
        if (NineShowApplication.currentUser == null) { // 未登录
            CommonUtils.toLogin(getActivity(), 12);
        } else if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.requestPhonePermission(getActivity(), 12);
        } else if (roomInfo != null && chatHelper != null) {

            // Room type 18 targets the current user, 19 hands the full mic user list to the gift
            // manager, and every other type clears the single mic target before targeting the
            // current user. Each branch logs its own statistics event.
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
                chatHelper.setSingleTargetUser((MoreVoiceUserInfo) null);
                chatHelper.setTargetUser(currentUser);
                UmengStatistics.onEvent("90019");
            }
            openGiftPanel();
        }
    }

    private void initMicManager() {
        // Mic seats exist only for room types 18 and 19 and need roomInfo; micManager is built
        // once and then only reconfigured on later calls.
        if (roomInfo != null && (roomType == 19 || roomType == 18)) {

            if (micManager == null) {
                micManager = new ActionCallbacks(getActivity(), micAreaView, micContainer, bottomView, roomInfo, false);
                micManager.setHost(this);
                micManager.setOnMicItemClickListener(new ActionCallbacks.OnMicItemClickListener() {
                    @Override
                    public <T> void onMicItemClick(T t, int index) {
                        handleMicClick(index);
                    }
                });
                micManager.setOnMicUsersChangedListener(new ActionCallbacks.OnMicUsersChangedListener() {
                    @Override
                    public <T> void onMicUsersChanged(ArrayList<MicBean> dataList, int micNum, boolean muted) {
                        // Mic updates are ignored for a user who is not logged in.
                        if (NineShowApplication.currentUser == null)
                            return;//没登录发起的直接返回

                        try {
                            if (lianMaiSeats == null) {
                                lianMaiSeats = MicConnectManager.getInstance();
                            }

                            // The muted flag is pushed to the connection manager before the seat
                            // loop runs.
                            if (muted) {
                                lianMaiSeats.setMuted(true);
                            }

                            for (int i = 0; i < dataList.size(); i++) {
                                MicBean micBean = dataList.get(i);
                                if (CheckUtils.isSelf(micBean.getUid())) {
                                    // The seat index of the current user in dataList is recorded
                                    // globally as the operated mic number.
                                    ConnectVoiceInfo.currentOptMicNum = i;
                                    if (muted) {
                                        // Mic number 0 shows the music view and hides the mic
                                        // number icon; any other number does the reverse.
                                        // contentView is hidden and rootView is shown in both
                                        // cases.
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

                                        // The seat-taken report is sent directly with a fixed
                                        // result string instead of waiting for a result from the
                                        // connection layer; only seat index 0 starts the
                                        // heartbeat.
                                        lianMaiSeats.setMicNum(i);
                                        lianMaiSeats.reportMicAction(i, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
                                        if (i == 0) {
                                            lianMaiSeats.startHeartbeat();
                                        }
                                    }
                                }

                                if (chatController != null) {
                                    if (!CheckUtils.isNull(micBean) && !CheckUtils.isEmpty(micBean.getUid())) {
                                        // Long.valueOf throws on a non-numeric uid; the
                                        // surrounding catch then stops the loop, so later seats
                                        // are not added to the gift panel.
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
                        handleMicClick(index);
                    }

                    @Override
                    public <T> void onUserClick(T t) {
                        showMicUserCard((MoreVoiceUserInfo) t);
                    }

                    @Override
                    public <T> void onSendGift(MoreVoiceUserInfo moreVoiceUserInfo) {
                        if (chatHelper != null) {
                            if (roomType == 19) {
                                if (micManager != null) {
                                    List<MoreVoiceUserInfo> data = micManager.getMicUsers();
                                    chatHelper.setMicUsers(data);
                                }
                                chatHelper.setSingleTargetUser(moreVoiceUserInfo);
                                // A null userId is treated as "0" so the UserBase can still be
                                // built for updateUser.
                                UserBase userBase = new UserBase(Long.valueOf(moreVoiceUserInfo.userId == null ? "0" : moreVoiceUserInfo.userId).longValue(), moreVoiceUserInfo.userName);
                                updateUser(userBase);
                            } else {
                                chatHelper.setSingleTargetUser((MoreVoiceUserInfo) null);
                            }
                        }
                        // Sending a gift from a mic seat goes through the same login and
                        // permission checks as the gift button.
                        submitMicApply();
                    }
                });
            }
            if (roomType == 18) {
                ViewUtils.setVisibilityOrToggle(giftButton, View.GONE);
                micManager.setRoomType(18);
            } else if (roomType == 19) {
                micManager.setRoomType(19);
                micManager.setRoomId(roomId);
            }
            micManager.setAudioData(roomInfo.getAudoData());
            // Status 0 resets the mic seats after the audio data has been applied.
            if (roomInfo.getStatus() == 0) {
                micManager.resetMicSeats();
            }


            // The video view is removed only when the host is an MBLiveRoomActivity; a different
            // host raises ClassCastException, which is caught and logged.
            try {
                if (getActivity() != null) {
                    ((MBLiveRoomActivity) getActivity()).removeVideoView();
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
}
