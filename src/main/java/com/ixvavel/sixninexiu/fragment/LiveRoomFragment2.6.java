package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.chat.keys.ChatKeys;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.SvgaGiftAnimator;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.LoadingHelper;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.AppLog;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.ShareHelper;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.LoginHelper;
import com.ixvavel.sixninexiu.common.util.AnchorSeatManager;
import com.ixvavel.sixninexiu.common.util.PlayerHelper;
import com.ixvavel.sixninexiu.common.util.LiveEventManager;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.common.util.GuardHelper;
import com.ixvavel.sixninexiu.common.util.ProgressHelper;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.m0.OverlayListener;
import com.ixvavel.sixninexiu.view.m0.TreasureChestPopup;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener,ChatHost,PkResultHelper.OnResultListener,PkEndView,CommonHelper.ActivityClickListener{
    private static final int MSG_REFRESH_LIST = 105;
    private MBInputDialogHelper inputDialogHelper;
    private MBLiveSofaManager sofaManager;
    private ViewStub sofaStub;
    private ViewStub audienceStub;
    private ViewStub chatStub;
    private ViewStub lockLayoutStub;
    private ViewStub contentStub;
    private LiveAuditoriumView auditoriumView;
    private LiveGiftManager chatHelper;
    public ImageView iconView;
    protected OverlayListener bannerPresenter;
    private View divider;
    private TextView hintText;
    private int hostFlag;
    private int heightValue;
    private View chatContainer;
    private BannerView bannerView;
    private UserBase userBase;
    private AnchorSeatManager anchorSeatManager;
    private LiveEventManager eventManager;
    private View headerView;
    private View floatingView;
    private View contentView2;
    public View contentView;
    private SvgaGiftAnimator svgaGiftAnimator;
    private RecyclerView recyclerView;
    private WealthGradeAnimator dialogHelper2;
    private KeyboardVisibilityListener keyboardHeightListener;
    private PopupWindow popupWindow;
    private View bottomView2;
    private LiveRoomHelper liveRoomHelper;
    private LiveGiftVideoManager giftAnimationManager;
    private final int presetValue;
    private boolean isClosing;
    public RoomInfo roomInfo;
    private boolean isAudience = false;
    private ShareHelper chatManager;
    private boolean isChatPanelShowing=false;
    private FloatPanelController audienceManager;
    private boolean isAudienceShowing=false;
    private ProgressHelper progressHelper;
    public MBLiveRoomFragment bottomBar;
    public AnchorInfo anchorInfo;
    private boolean isReady;
    private FrameLayout contentLayout;
    private PlayerHelper pkManager;
    private GuardHelper flyingAnimHelper;
    private int roomType;
    private LiveRoomChatAdapter chatAdapter;
    private ImageView avatarView;
    private LoadingHelper chatWindowManager;protected ActionCallbacks micManager;private XCDanmuView bottomDanmuView ;
    private ImageView giftButton;private LoginHelper chatBarManager;
    private ChatSender attentionManager;
    private TreasureChestPopup treasureChestPopup;public boolean isFullScreen =false;
    private String roomId;public EffectSettingManager dataCallback;
    private MicConnectManager lianMaiSeats;private LiveTaskCollerView taskView;
    private int micNumber;private boolean hasMore;
    @SuppressLint("HandlerLeak")
	Handler messageHandler;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        ViewGroup rootView = (ViewGroup) getView();
        // Only room type 5 rebuilds its layout on rotation; every other room type is forced back
        // to portrait instead.
        if (roomType == 5) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The chat layout is re-inflated for the new orientation and swapped into the root
                // view below. The earlier view tree is discarded, so references taken from it
                // during initView no longer point at what is on screen.
                chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout, null);
                // isHidden2 holds whether the screen is landscape. The chat and audience panels
                // created later read it through setLandscape, and the immortal-water events in
                // onReceive are ignored while it is true.
                isHidden2 = false;
                if(auditoriumView!=null)auditoriumView.setVisibility(View.VISIBLE);
                applyOrientation(isHidden2);
                scheduleFollowPrompt();
                updateFullscreenButton();
            } else {
                // In landscape the auditorium view is hidden and the left panels are closed, so
                // they do not cover the wider video area.
                isHidden2 = true;
                chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout_land, null);
                if(auditoriumView!=null)auditoriumView.setVisibility(View.GONE);
                applyOrientation(isHidden2);
                hideLeftPanels();
                updateLayoutMode(false);
                updateFullscreenButton();
            }
            // rootView is null when the fragment has no view yet. In that case the new layout is
            // kept in chatContainer but never attached.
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
        Bundle bundle = this.getArguments();
        // getArguments() must hold "roomId" and "roomType". If the fragment is created without
        // arguments, this line throws.
        roomId = bundle.getString("roomId");
        this.roomType = bundle.getInt("roomType");
        // The room type is also copied into a static field on LiveGiftManager. That value is
        // shared by every instance, so the last room fragment created decides it.
        LiveGiftManager.roomType = roomType;

        loadGiftList(roomId);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and initialised only once per instance. When the fragment view is
        // recreated, the same chatContainer and its views are reused rather than rebuilt.
        if (chatContainer == null) {
            chatContainer = mInflater.inflate(R.layout.mb_liveroom_chat_layout, null);
            initView();
            initViews();
            updateLayoutMode(true);
        }
        // isAudience is cleared while the view exists and set again in onDestroy. It marks whether
        // the fragment has been torn down.
        isAudience = false;
        return chatContainer;
    }
    @Override
    public void onDestroy() {
        // NineShowApplication.liveRoomState is reset to 0 so other parts of the app no longer see
        // a live room as open. Managers that hold state across views are released and nulled here,
        // while view-bound helpers are released in onDestroyView.
        isAudience=true;
        if (chatHelper != null) chatHelper.release();
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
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
        if (keyboardHeightListener != null) keyboardHeightListener.release();
        if (bannerView != null) bannerView.release();
        // Pending handler work is cancelled in both onDestroyView and onDestroy, because delayed
        // runnables such as the orientation lock and refreshOnResume touch the activity.
        if(messageHandler!=null)messageHandler.removeCallbacksAndMessages(null);
        if(micManager!=null)micManager.onDestroyView();
        if(anchorSeatManager!=null)anchorSeatManager.release();
        if (pkManager != null) pkManager.release();
        if(eventManager!=null)eventManager.release();
        if (svgaGiftAnimator != null) svgaGiftAnimator.release();
        if (chatWindowManager != null) chatWindowManager.release();
       if(dialogHelper2!=null)dialogHelper2.release();
        if(this.flyingAnimHelper!=null)flyingAnimHelper.release();
        if(this.giftAnimationManager!=null)giftAnimationManager.release();
    }
    /**
     * 返回按钮处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The order of checks matters, and the first one that applies consumes the key. First the
        // input box is closed and the bottom bar and lists are restored, then isBackHandled runs,
        // then the sofa seat view is closed.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
           if(inputDialogHelper!=null&&inputDialogHelper.goneInputLayout()){
               bottomView2.setVisibility(View.VISIBLE);
               showListViews();
               return true;
           }
           boolean handled = isBackHandled();
           if(handled){return handled;}
           if(isReady){hideSofaSeatView();return true;}
           // Closing the private chat panel does not consume the back key, so an open audience
           // panel is also closed by the same press. The key is reported unhandled if only the
           // chat panel was open.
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

    private boolean isHidden2,flag2;
    private int immortalWaterState;
    public boolean flagB;
    @Override
    public void onReceive(String from, int code, Bundle bundle) {
        super.onReceive(from, code, bundle);
        // The from string identifies the broadcast action, and each branch reacts to one action.
        // bundle is read only by the branches whose action carries extra data.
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
            switchPage(true);
        } else if ("action_hide_chat_and_footer_view".equals(from )) {
            switchPage(false);
        }  else if ("action_hide_background_view".equals(from)) {
            switchPage(false);
            hideOverlayViews();
        }else if ("action_show_background_view".equals(from )) {
            isAudienceShowing=false;
            switchPage(true);
            hideDanmuAndBar();
        }else if("action_hide_audience_view".equals(from )){
            if(audienceManager!=null)audienceManager.hide();
        }else if("action_hide_footer_and_show_clickbg".equals(from )){
            hideTipView();
            setClickBgVisible(true);
        }else if("action_attention_success".equals(from )){
            // The follow flag is updated after the manager refresh when following, but before the
            // refresh when cancelling, so the two paths give refreshFollowState different values.
            if(roomInfo!=null) { if(attentionManager!=null)attentionManager.refreshFollowState(roomInfo);roomInfo.setIsfollow(true); }
        }else if("action_attention_cancel".equals(from )){
            if(roomInfo!=null) {roomInfo.setIsfollow(false);if(attentionManager!=null)attentionManager.refreshFollowState(roomInfo);}
        } else if ("action_is_pk_attention".equals(from)) {
            if (chatBarManager != null) {
                boolean isFollow = bundle.getBoolean("is_follow");
                chatBarManager.setFollowState(isFollow);
            }
        }else if("action_refersh".equals(from)){
            // Only room id "666" and room types 8 and 10 mark the voice mic host as followed.
            // roomId must not be null for this check.
            if(roomInfo!=null&&(roomId.equals("666")||roomInfo.getRoomType()==8||roomInfo.getRoomType()==10)) {
                roomInfo.getVoiceMicInfo().setIsFollow(1);
                attentionManager.updateAnchorInfo(roomInfo);
            }
        }else if("show_true_love".equals(from)){
            clearPendingState();showRoomPanel();
        }else if("navice_layout_dismiss".equals(from)){
        }else if("act_guard_pay_dialog".equals(from)){
            showGuardPayDialog();
        }else if("pk_immortal_water_visible".equals(from)){
            // The immortal-water view is toggled only in portrait. Hiding it also resets
            // immortalWaterState to 0.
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
            onPhoneVideoTypeChanged(PKEnumUtils.PhoneVideoType.FULLSCREEN);
        }
        else if("cut_screen_type".equals(from)){
            onPhoneVideoTypeChanged(PKEnumUtils.PhoneVideoType.SCREEN);
        } else if ("click_home_anchor".equals(from)) {
           onClick(chatContainer.findViewById(R.id.ll_liveroom_liveinfo));
        } else if ("show_opt_dialog".equals(from)) {//显示操作弹窗
            MoreVoiceUserInfo moreVoiceUserInfo = (MoreVoiceUserInfo) bundle.getSerializable("user_info");
            showMicUserCard(moreVoiceUserInfo);
        }else if(TextUtils.equals("show_gift_dialog",from)){
           submitMicApply();
        } else if	(TextUtils.equals("action_gift_switch_chat",from)){
            if(chatHelper!=null)chatHelper.selectTab(0); hideListViews();
        }
        else if(TextUtils.equals("action_chat_emojy_animation",from)) {
            ChatMessage chatMessage = (ChatMessage) bundle.getSerializable("chatMessage");
            if(chatMessage!=null) {
                if(chatAdapter!=null){
                    chatAdapter.addMessage(chatMessage);
                    scrollChatToBottom();
                    showFlyDanmu(chatMessage);
                }
            }
        }
        else if (TextUtils.equals("action_more_voice_mic_operation_per", from)) {
           hostFlag = bundle.getInt("isHost");
           micNumber = bundle.getInt("micNum");
           requestPermissions();
        }
        else if (TextUtils.equals("action_more_voice_mic_mute_operation", from)) {
            int micNum = bundle.getInt("micNum");
            int actType = bundle.getInt("actType");
            boolean isMute = bundle.getBoolean("isMute");
            if(lianMaiSeats!=null)lianMaiSeats.setMicMute(micNum, isMute, actType);
        }
        else if (TextUtils.equals("action_more_voice_mic_down_operation", from)) {
            int actType = bundle.getInt("actType");
            if(lianMaiSeats!=null)lianMaiSeats.downMic(actType);
            if(bannerPresenter!=null&& bannerPresenter.isShowing()) bannerPresenter.dismiss();
        }else if(TextUtils.equals("action_red_package_hint",from)){
            boolean isShow=bundle.getBoolean("isShow");
            if(isShow){
                if(bannerView!=null)bannerView.setVisibility(View.GONE);
            }else{
                // The banner comes back when the red package hint closes, except in room type 8,
                // where it stays hidden.
                if(bannerView!=null&&roomType!=8)bannerView.setVisibility(View.VISIBLE);
            }
        }else if(TextUtils.equals("action_hide_mblive_chat",from)){
           int chat_type=bundle.getInt("chat_type");
           // chat_type 1 and 2 hide a panel only when it is showing, 3 opens one conversation, and
           // 4 opens the private chat list. Any other value is ignored.
           if(chat_type==1&&isAudienceShowing){//隐藏观众列表
                isAudienceShowing = !isAudienceShowing;
                if(audienceManager!=null)audienceManager.hide();
           }else if(chat_type==2&&isChatPanelShowing){//隐藏私聊页面
                isChatPanelShowing = !isChatPanelShowing;
                if(chatManager!=null) chatManager.hide();
           }else if(chat_type==3){//显示聊天页面
               isChatPanelShowing = true;
               // The chat panel is created lazily on first use and takes the current orientation
               // at that moment. Later rotations do not update it here.
               if (chatManager == null) {
                   chatManager = new ShareHelper(getActivity(), chatStub, LiveRoomFragment2.this, getActivity().getSupportFragmentManager());
                   chatManager.setLandscape(isHidden2);
               }
               ChatInfo mChatInfo=(ChatInfo) bundle.getSerializable(ChatKeys.getChatInfoKey());
               Bundle args = new Bundle();
               args.putInt("type", 1);
               args.putSerializable(ChatKeys.getChatInfoKey(), mChatInfo);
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
            updateUnreadBadge();
        }else if(TextUtils.equals(from,"live_more_voice_log_upload")){
            if(lianMaiSeats!=null)lianMaiSeats.uploadLog();
        }else if(TextUtils.equals(from,"action_voice_hostoffline")){
            sendHeartbeat();
        }
        else if(TextUtils.equals(from,"action_paygame_off")){
            // Turning off the pay game clicks the gift button, then resets the gift panel to its
            // first tab and closes the game.
            giftButton.performClick();if(chatHelper!=null){chatHelper.reset();chatHelper.selectTab(0);}closePayGame();
        }else if(TextUtils.equals(from,"ACTION_REFRESH_NEW_GIFT_COUNT")){if(chatHelper!=null)updateNewGiftCount(chatHelper.getGiftCount()- AppPrefs.getInstance().getFlowerCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // The refresh runs 3 seconds after resume, and only if messageHandler has already been
       // created.
       if(messageHandler!=null)messageHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            refreshOnResume();
        }
    },3000);

        if(UserSession.pendingRelease)CommonUtils.releaseRequest();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    public void showLockView() {
        // Views and the activity are needed below, so the call is skipped with a log when the
        // fragment is detached.
        if(!isAdded()){
            AppLog.error("MBLiveChatFragment showLockView getActivity  = "+getActivity());
            return;
        }
        // heightValue holds the unread count shown in the lock hint, and it restarts at 1 each
        // time the view is shown.
        this.hasMore = true;
        this.heightValue = 1;
        // The lock layout is inflated from its ViewStub only once. A ViewStub cannot be inflated a
        // second time, so later calls reuse divider.
        if(divider==null){
            lockLayoutStub.setLayoutResource(R.layout.ns_mb_lockview_layout);
            this.divider =lockLayoutStub.inflate();
            hintText= divider.findViewById(R.id.tv_lock);
            divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored while flag2 is set. Otherwise the lock is released,
                    // message 6 is sent after 2 seconds, and the chat scrolls to the newest
                    // message.
                    if(flag2)return; isClosing=true;
                    onLockRelease();
                    messageHandler.sendEmptyMessageDelayed(6, 2000);
                    scrollChatToBottom();
                }
            });
        }
        hintText.setText(NineShowApplication.appContext.getResources().getString(R.string.unread_msg, "" + heightValue));
        this.divider.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_in);
        this.divider.startAnimation(animation);
    }
    public void showSofaSeatView(){
        // The sofa manager needs an activity and room info, so the view is not built until both
        // exist. isReady is still set, so the back key will try to close it.
        if(sofaManager==null&&getActivity()!=null&&roomInfo!=null) {
            sofaManager = new MBLiveSofaManager(getActivity(),sofaStub, roomInfo,this,1,headerView,floatingView,false);
            initSofaManager();
        }
        if(sofaManager!=null)sofaManager.showOccupySeatView(true);
        this.isReady=true;
    }
    /**
     * The audience panel is created lazily with the orientation at that time and always shows page
     * 1.
     */
    public void showAudienceView() {
        isAudienceShowing = true;
        if (audienceManager == null) {
            audienceManager = new FloatPanelController(getActivity(), audienceStub, this,getActivity().getSupportFragmentManager());
            audienceManager.setLandscape(isHidden2);
        }
        audienceManager.show(1,null);
    }
    public void stopGiftAnimation(){
        if(micManager!=null)micManager.pause();
    }
    public void updateFullscreenButton(){
        if(bottomBar==null) return;
        // Full screen is refused with a toast while dual video mode is on, and in that case the
        // button icon is left unchanged.
        if(bottomBar.isDualVideoMode()){
            ToastUtils.show(NineShowApplication.appContext,"双视频模式中无法全屏!");
            return;
        }
        if(giftButton!=null) {
            // The icon shows the action the button will take, so half screen appears while already
            // in full screen.
            if (isFullScreen) {
                giftButton.setImageResource(R.drawable.mb_live_btn_halfscreen);
            } else {
                giftButton.setImageResource(R.drawable.mb_live_btn_fullscreen);
            }
        }
    }
}
