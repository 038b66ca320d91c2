/*
 * Hosts a live room screen. It reads the anchor from the launching intent's "bundle" and shows the
 * room fragment named in the intent. Except for room type 19, it builds a horizontal strip holding
 * a main IJK player and a hidden second player for a PK opponent. Playback is driven mostly by
 * local broadcasts: "act_mb_play_control", "act_mb_pk_play_control" and "act_mb_play_state"
 * bundles are dispatched by onReceive to startPlayUrl, stopPlay, pausePlay, switchVideoMode and
 * the reset methods, and the player callbacks report back on "act_mb_play_status". The field
 * radio, chosen per room type by resetRadio, sets the portrait video height as the screen short
 * side times radio.
 */
package com.ixvavel.sixninexiu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.ijkplayer.widget.media.IjkVideoView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LiveNotification;
import com.ixvavel.sixninexiu.common.util.MBLiveRoomManager;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.RoomTypeChecker;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.floatingwindow.FloatingWindowManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.socialize.UMShareAPI;

import ui.statusbar.util.StatusBarUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播间
 */
@SuppressLint("NewApi")
public class MBLiveRoomActivity extends BaseActivity implements View.OnClickListener,   IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,IMediaPlayer.OnCompletionListener {

    private static final String TAG = MBLiveRoomActivity.class.getSimpleName();

    /**
     * Values of the "act" int in "act_mb_play_control" bundles, matched in onReceive. START
     * carries "url", PUASE "withOutStop", END "destroy" and "isRemove", RESET "isFull" and
     * "isVideoLine", SWITCH_VIEW "flag" and "hasAnima", SWITCH_URL "url", and RESET_ROOM_TYPE
     * "roomType".
     */
    public static final int MBLIVE_PLAYER_START = 123321;
    public static final int MBLIVE_PLAYER_PUASE = 123322;
    public static final int MBLIVE_PLAYER_END = 123323;
    public static final int MBLIVE_PLAYER_RETRY = 123324;
    public static final int MBLIVE_PLAYER_RESET = 123325;
    public static final int MBLIVE_PLAYER_SWITCH_VIEW = 123326; //切换大小屏
    public static final int MBLIVE_PLAYER_SWITCH_URL = 123327; //清晰度切换地址
    public static final int MBLIVE_PLAYER_RESET_ROOM_TYPE = 123328; //房间类型重置

    /**
     * Values of the "pk_act" int in "act_mb_pk_play_control" bundles. onInfo itself sends
     * CHANGE_VOICE once the PK player starts rendering.
     */
    public static final int MBLIVE_PK_PLAYER_SHOW  = 123432;   //显示PK对方
    public static final int MBLIVE_PK_PLAYER_HIDE  = 123433;   //隐藏PK对方

    /**
     * START_PLAY reads "url" and plays it muted in the PK view, stopping any stream already
     * playing there.
     */
    public static final int MBLIVE_PK_PLAYER_START_PLAY = 123435;

    /**
     * After STOP the PK view is set to null, so SHOW, HIDE, START_PLAY and CHANGE_VOICE do nothing
     * until initVideoView builds a new one.
     */
    public static final int MBLIVE_PK_PLAYER_START_STOP = 123436;  //停止PK对方播放
    public static final int MBLIVE_PK_PLAYER_CHANGE_VOICE = 123437;  //改变PK对方语音

    /**
     * Static, so one strip is shared by every instance of this activity. initVideoView replaces
     * it, and the reset methods put the rebuilt main player back at index 0 of it.
     */
    public static LinearLayout videoLinear;

    /**
     * Intent extra key holding a Fragment class. setContentView instantiates that class into
     * R.id.main.
     */
    public static final String CLASSFRAMENT = "CLASSFRAMENT";

    private FrameLayout mVideoParentView;

    /**
     * Address last handed to the player. initRtmpUrl and startPlayUrl set it, and startPlayUrl
     * compares it with mRtmpUrl to tell whether the stream changed.
     */
    public String currentRtmpUrl; //当前的rtmp地址--使用用户清晰度
    /**
     * Address that should play next. It is set by initRtmpUrl, by START (from its "url") and by
     * SWITCH_URL.
     */
    public String mRtmpUrl; //rtmp地址--使用用户清晰度

    public boolean isStopPlay = true;
    private AnchorInfo mMBAnchor;

    private ImageView mIvLiveBg;
    private TextView mTvBar;

    private IjkVideoView mPKVideoView;  //PK视频流

    /**
     * Portrait height divided by screen short side. For example, a short side of 1080 with 0.75
     * gives a video 810 px high.
     */
    private float radio = 0.75f;
    /**
     * When true, startPlayUrl appends the query parameter only-audio=1 to the stream address.
     */
    boolean isAudioMode = false; //视频流是否只加载音频模式
    //切换房间类型
    private int changedRoomType = 0;

    /**
     * Set by a PUASE broadcast and cleared by START. While it is set, onError sends no status
     * broadcast.
     */
    private boolean isPause = false;
    /**
     * Room type 19 skips the video path: no player is built, onInfo, onReceive and startPlayUrl
     * return early, and finish releases MicConnectManager.
     */
    private int roomType;


    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Overridden empty; the status bar is set up by setBar, which setContentView calls.
     */
    @Override
    protected void setStatusBar() {}


    @Override
    public void finish() {
        super.finish();
        // Both flags are cleared on every finish, before the floating window check below.
        RoomTypeChecker.roomCheckEnabled = false;
        PushContants.ISINLIVEROOM = false;
        // The floating window goes on playing the room: it releases the player and the mic when closed.
        if (FloatingWindowManager.hasPermission) return;
        // Passing true also sets the static mVideoView to null. A later startPlayUrl on this class
        // would then finish with the player error toast.
        stopPlay(true);
        if (roomType == 19) {
            MicConnectManager.getInstance().release();
        }
    }

    @Override
    protected void setContentView() {
        // ADJUST_RESIZE shrinks the layout above the soft keyboard, and KEEP_SCREEN_ON keeps the
        // display awake while the room is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ns_liveroom);
        // setBar must follow setContentView because it looks up tv_bar in the inflated layout.
        // initWindow stops a running floating window before the player below is created.
        setBar();
        initWindow();

        //设置path栈顶的fragment
        Intent it = getIntent();
        // When this extra is present, the fragment gets the same "bundle" as its arguments and
        // replaces the content of R.id.main.
        if (null != it.getSerializableExtra(CLASSFRAMENT)) {
            changeFragment((Class<? extends Fragment>) it.getSerializableExtra(CLASSFRAMENT));
        }

        Bundle mBundle = it.getBundleExtra("bundle");
        if(mBundle != null){
            mMBAnchor = (AnchorInfo) mBundle.getSerializable("mb_anchor");
            if(mMBAnchor != null){
                // Concatenating with "" turns the numeric rid into the String roomId.
                roomId = mMBAnchor.getRid() + "";
                mVideoFllow = mMBAnchor.getVideo_flow();
                mVideoDomain = mMBAnchor.getVideo_domain();
                //获取分辨率
                resetRadio(mMBAnchor.getRoomType());
                roomType = mMBAnchor.getRoomType();
                // changedRoomType starts equal to roomType, so the first buffering start leaves
                // radio alone unless the stream is 800×600.
                changedRoomType = mMBAnchor.getRoomType();
            }
        }

        mIvLiveBg = (ImageView) findViewById(R.id.mb_live_half_bg);

        RelativeLayout mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Created once with the anchor and the loading layout, and released in onDestroy.
        if(mbLiveRoomManager == null){
            mbLiveRoomManager = new MBLiveRoomManager(this, mMBAnchor, mRlLoading);
        }
        // The player must exist before switchVideoMode and startPlayUrl run: the first returns at
        // once without it, and the second finishes the activity.
        if (roomType != 19) {
            initVideoView();
            // Both parts must be non-empty on this path, so initRtmpUrl's fallback to roomId is
            // not used here.
            if (!TextUtils.isEmpty(mVideoDomain) && !TextUtils.isEmpty(mVideoFllow)) {
                initRtmpUrl(mVideoDomain, mVideoFllow);   //初始化rtmp地址
                // Sizes the player to its portrait height (short side × radio) before the stream
                // starts.
                switchVideoMode(false, false);
                startPlayUrl();     //集合最新的rtmp地址，拉流播放
                Log.e(TAG, "setContentView startPlayUrl");
            }
        }

        settings();
        // When TUIKit has a context, its audio is set to normal mode and routed to the speaker.
        if (TUIKit.getAppContext() != null) {
            AudioManager audioManager = TUIKit.getAudioManager();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    private FloatingWindowManager floatingWindowManager;

    private void initWindow() {
        floatingWindowManager = new FloatingWindowManager(this);
        // A room opened (also from the floating window) takes the place of the window still playing.
        if (FloatingWindowManager.hasPermission) FloatingWindowManager.stopFloatingWindow(this);
    }

    /** Leaving the room: with 悬浮播放 on, the floating window takes the room over (asking for its permission first). */
    @Override
    public void onBackPressed() {
        // With the preference off, normal back handling runs. Otherwise the room is handed over
        // through FloatingWindowManager's static fields, and what follows is left to
        // updatePermissionState; this method does not finish the activity itself.
        if (!AppPrefs.getInstance().isShowWindow()) {
            super.onBackPressed();
            return;
        }
        FloatingWindowManager.roomType = roomType;
        FloatingWindowManager.anchorInfo = mMBAnchor;
        // The avatar is null when no anchor was loaded.
        FloatingWindowManager.avatarUrl = mMBAnchor == null ? null : mMBAnchor.getHeadimage();
        floatingWindowManager.updatePermissionState();
    }

    private void setBar() {
        // tv_bar is sized to the status bar height so content starts below the translucent bar. It
        // is shown only from API 19 on.
        StatusBarUtils.setTranslucentForImageView(this, null);
        StatusBarUtils.setStatusBarPadding(this);
        mTvBar = (TextView) findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_bar);
        mTvBar.setHeight(NineShowApplication.getStatusBarHeight(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4以上状态栏透明
            mTvBar.setVisibility(View.VISIBLE);
        }
    }

    private void settings() {

        // The home key action is registered only up to API 23, while the volume action is
        // registered always. Both use one receiver, which the single unregisterReceiver call in
        // onDestroy removes entirely.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            registerReceiver(mLiveRoomReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        registerReceiver(mLiveRoomReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }
    private LiveNotification notification;

    /**
     * Reacts to the two system actions registered in settings: a home key press sends the room to
     * the background with a notification, and a volume change is relayed as a local broadcast.
     */
    private BroadcastReceiver mLiveRoomReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            //Home键
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (!CommonUtils.isGameAppRunning()) {
                        if (mMBAnchor != null) {
                            notification = new LiveNotification(MBLiveRoomActivity.this);
                            notification.show(mMBAnchor);
                            try {
                                moveTaskToBack(true);
                            } catch (Exception e) {

                            }
                            CommonUtils.hideKeyboard(context);
                        }
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {//音量变化
                // Forwarded under the same action name, so local listeners can react to volume
                // changes.
                BroadcastManager.getInstance().sendBroadcast("android.media.VOLUME_CHANGED_ACTION");
            }
        }

    };

    /** 重新设置roomtype*/
    public void setRoomType(int roomType) {
        // Only roomType changes here; radio and changedRoomType stay. The mismatch makes onInfo's
        // next buffering start recompute radio.
        this.roomType = roomType;
    }

    /**
     * A roomType of -1 keeps the current type. Types 18 and 19 fall back to the voice background
     * and every other type to the half-screen one. A non-empty url overrides either; for example,
     * (-1, "") in a type 19 room shows the voice background.
     */
    public void setLiveRoomBg(int roomType, String url) {
        if (roomType != -1) {
            this.roomType = roomType;
        }
        // Looked up again when the field is not yet bound.
        if (mIvLiveBg == null) {
            mIvLiveBg = (ImageView) findViewById(R.id.mb_live_half_bg);
        }
        if (this.roomType != 19 && this.roomType != 18) {
            if (TextUtils.isEmpty(url)) {
                mIvLiveBg.setImageResource(R.drawable.mb_live_half_screen_bg);
            } else {
                ImageLoader.loadImage(this, url, mIvLiveBg);
            }
        } else if (TextUtils.isEmpty(url)) {
            mIvLiveBg.setImageResource(R.drawable.mb_live_voice_screen_bg);
        } else {
            ImageLoader.loadImage(this, url, mIvLiveBg);
        }
    }

    private String mVideoFllow;
    private String mVideoDomain;
    /**
     * 视频播放器
     */
    public static IjkVideoView mVideoView;

    /** 重置播放分辨率*/
    public void resetRadio(int roomType) {
        //获取竖屏播放的分辨率系数
        switch (roomType) {
            case 0:
                radio = 0.75f;
                break;
            case 5://超清房间
                radio = 0.56250f;
                // Only type 5 touches the player, setting its video width to the screen short side
                // with the false flag.
                if (mVideoView != null) {
                    mVideoView.setVideoWidth(NineShowApplication.getScreenShortSide(this), false);
                }
                break;
            case 7:
                radio = 0.75f;
                break;
            case 8:
                radio = 0.75f;
                break;
            case 10:
                radio = 0.75f;
                break;
            default:
                radio = 1f;
                break;
        }
    }

    //初始化视频播放器
    public void initVideoView() {
        mVideoParentView = (FrameLayout) findViewById(R.id.ijk_videoview);
        // Clears the container before a fresh strip is built, so a second call does not stack
        // players. Both players take weight 1, so the main player fills the width while the PK
        // view is GONE and they split it in half once the PK view is visible.
        mVideoParentView.removeAllViews();
        videoLinear = new LinearLayout(this);
        videoLinear.setOrientation(LinearLayout.HORIZONTAL);
        videoLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoView = new IjkVideoView(this);
        // Both players report to this activity. onInfo tells them apart by comparing the
        // IMediaPlayer it receives.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        videoLinear.addView(mVideoView);
        //初始化PKView
        initPKVideoView();
        mVideoParentView.addView(videoLinear);
    }

    private void initPKVideoView() {
        mPKVideoView = new IjkVideoView(this);
        mPKVideoView.setOnInfoListener(this);
        mPKVideoView.setOnErrorListener(this);
        mPKVideoView.setOnCompletionListener(this);
        mPKVideoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // Starts hidden; the PK broadcasts SHOW and START_PLAY make it visible.
        mPKVideoView.setVisibility(View.GONE);
        videoLinear.addView(mPKVideoView);
    }

    public void initRtmpUrl(String mVideoDomain, String mVideoFllow) {
        // An empty flow falls back to roomId. If roomId is empty too, the previous mVideoFllow is
        // kept.
        if (TextUtils.isEmpty(mVideoFllow)) {   //如果视频流号为空，则用房间号替代
            if (!TextUtils.isEmpty(roomId)) {
                this.mVideoFllow = roomId;
            }
        } else {
            this.mVideoFllow = mVideoFllow;
        }
        // Domain and flow are joined with no separator. For example, domain "D/" and flow "123"
        // give "D/123".
        mRtmpUrl = mVideoDomain + this.mVideoFllow;
        // Syncing currentRtmpUrl means startPlayUrl treats this address as already set. It returns
        // early only if the player is already playing.
        currentRtmpUrl = mRtmpUrl;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ixvavel.sixninexiu.appunion.R.id.left_btn) {
            this.finish();
        }
    }

    public MBLiveRoomManager mbLiveRoomManager;

    private String roomId;

    private void changeFragment(Class<? extends Fragment> clsFrament) {
        try {
            // newInstance needs a public no-argument constructor. The two reflection failures are
            // only printed, leaving R.id.main without the new fragment.
            Fragment fragment = clsFrament.newInstance();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main, fragment);
            // Allowing state loss keeps the commit from throwing if the instance state was already
            // saved.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the fragment in R.id.main, then to UMShareAPI, which gets them only
        // when data is non-null.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        fragment.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only room type 5 resizes the player on rotation.
        if(roomType != 5)
            return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏

                if (mVideoView != null) {
                    //获得当前屏幕区域
                    int length = NineShowApplication.getScreenLongSide(this);
                    int width = NineShowApplication.getScreenShortSide(this);
                    int heightBar = NineShowApplication.getStatusBarHeight(this);
                    //获得播放器原来的布局参数

                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();

                    // The portrait size is saved before the player is stretched to long side ×
                    // short side at Y 0. The portrait branch restores these values.
                    screenCacheWidth = layoutParams.width;
                    screenCacheHeight = layoutParams.height;

                    layoutParams.width = length;
                    layoutParams.height = width ;

                    //Y轴距离
                    mVideoView.setY(0);
                    //重置
                    mVideoView.setLayoutParams(layoutParams);
                }
                StatusBarUtils.setFullScreen(this, true);
                ViewUtils2.hideView(mTvBar);

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏

                if (mVideoView != null) {
                    //获得播放器原来的布局参数
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    // These cached values are written only in the landscape branch; before any
                    // landscape change they hold 0.
                    layoutParams.width = screenCacheWidth;
                    layoutParams.height = screenCacheHeight;
                    //Y轴距离
                    float dimension = getResources().getDimension(R.dimen.mb_live_video_margin_top);
                    mVideoView.setY(dimension);
                    //重置
                    mVideoView.setLayoutParams(layoutParams);
                }
                StatusBarUtils.setFullScreen(this, false);
                // Matches setBar: the bar comes back only on API 19 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4以上状态栏透明
                    ViewUtils2.showView(mTvBar);
                } else {
                    ViewUtils2.hideView(mTvBar);
                }
                break;

            case Configuration.ORIENTATION_UNDEFINED:
                break;
            default:
                break;
        }
    }

    private int screenCacheWidth;
    private int screenCacheHeight;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes both filters registered in settings, then the floating window receiver and the
        // manager. Only the PK player is stopped here; the main player is handled in finish.
        unregisterReceiver(mLiveRoomReceiver);
        floatingWindowManager.unregisterReceiver();
        if(mbLiveRoomManager != null)
            mbLiveRoomManager.release();

        if(mPKVideoView != null){
            mPKVideoView.stopPlayback();
            mPKVideoView = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.errorWithTag(TAG, "onPrepared");
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "what  == " + what + "  IMediaPlayer  == " + mp.toString() + "  extra = " + extra);
        // In room type 19 every info event is ignored, and false is returned for every event.
        if(roomType == 19)
            return false;
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING_START:");

                // Act 600 goes out on the first video frame of either player.
                Bundle playStatus = new Bundle();
                playStatus.putInt("act", 600);
                BroadcastManager.getInstance().sendBroadcast("act_mb_play_status", playStatus);

                // Identifies the PK player by comparing the underlying IMediaPlayer. The null
                // checks cover a PK view already set to null by STOP.
                if(mPKVideoView != null && mPKVideoView.getIMediaPlayer() != null && mp.equals(mPKVideoView.getIMediaPlayer())){
                    Bundle pkStatus = new Bundle();
                    pkStatus.putInt("act", 700);
                    BroadcastManager.getInstance().sendBroadcast("act_mb_pk_status_control", pkStatus);

                    // This broadcast comes back to this activity's onReceive, because
                    // act_mb_pk_play_control is in its filter, and isClosed true mutes the PK
                    // player.
                    if(PkRankManager.hasPkAnchorSent){
                        Bundle pkPlayControl = new Bundle();
                        pkPlayControl.putBoolean("isClosed", true);
                        pkPlayControl.putInt("pk_act", MBLIVE_PK_PLAYER_CHANGE_VOICE);
                        BroadcastManager.getInstance().sendBroadcast("act_mb_pk_play_control", pkPlayControl);
                    }

                }
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Log.e(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;

            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Log.e(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                Log.e(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;

            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                Log.e(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                //空中连麦--成功
                BroadcastManager.getInstance().sendBroadcast("enter_voice_room_michael_success");
                break;

            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.e(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;

            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.e(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;

            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.e(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_START:");

                //切屏分辨率
                if(mp.getVideoHeight() == 600 && mp.getVideoWidth() == 800 && radio != 0.75f){
                    changedRoomType = 0;
                    resetRadio(0);
                    switchVideoMode(false, false);
                    Log.e(TAG, "MEDIA_INFO_BUFFERING_START ==" + radio);
                }else{
                    if(roomType != changedRoomType){
                        changedRoomType = roomType;
                        resetRadio(changedRoomType);
                        switchVideoMode(false, false);
                        Log.e(TAG, "MEDIA_INFO_BUFFERING_START ==  roomType!=changedRoomType " + radio + " roomtype=" + roomType + " change=" + changedRoomType);
                    }
                }
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_END:");
                break;

            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                Log.e(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Stays -1 until a positive on-screen Y is measured, and is cached after that.
     */
    private int firstVideoYpos = -1;

    public int getVideoViewYPos() {
        // Measures only until a value of 1 or more is stored. A first call before layout returns
        // -1, and once 180 is stored it is returned even if the view later moves.
        if (mVideoView != null && firstVideoYpos < 1) {

            int [] i=new int[2];
            mVideoView.getLocationOnScreen(i);
            if (i[1]>0) {
                firstVideoYpos =  i[1];
            }
        }
        return firstVideoYpos;
    }

    public int getVideoBottom() {
        // Adds the view's top Y (0 if not positive) to the layout height. That height is
        // MATCH_PARENT's -1 until switchVideoMode sets a pixel height.
        int y=0;
        if (mVideoView != null) {
            int [] i=new int[2];
            mVideoView.getLocationOnScreen(i);
            if (i[1]>0) {
                y =  i[1];
            }
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            // For example, a screen height of 2000, a top of 200 and a height of 810 give 1010,
            // which is under 1500, so 910 is returned.
            y=y+layoutParams.height;
            // If the bottom reaches three quarters of ScreenUtils.getScreenHeight(), half of ScreenUtils.getScreenHeight() is used instead.
            // After that the value is raised by 100 px, but only while it stays positive. For
            // example, 1000 becomes 900.
            if(y>=ScreenUtils.getScreenHeight()*3/4f){
                y=ScreenUtils.getScreenHeight()/2;
            }
            if(y-100>0){
                y=y-100;
            }
        }
        return y;
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.errorWithTag(TAG, "onError what = "+what+" extra = "+extra);
        // While paused, errors are only logged. Otherwise act 601 is broadcast on
        // act_mb_play_status.
        if(isPause){
            return false;
        }

        LogUtil.errorWithTag(TAG, "onError what = ");
        Bundle bundle = new Bundle();
        bundle.putInt("act", 601);
        BroadcastManager.getInstance().sendBroadcast("act_mb_play_status", bundle);

        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil.errorWithTag(TAG, "onCompletion");
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        Fragment fragment;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.main);
            try {
                if (null != fragment) {
                    // The back key goes to the fragment as an MBLiveRoomFragment. What it leaves
                    // unhandled, a failed cast or any exception falls back to the default handling.
                    return ((MBLiveRoomFragment) fragment).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } catch (Exception e) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Acts only when the new intent carries a "bundle", its "ishome" is false and its
        // "pushAppstatus" is not "offline"; any other intent leaves the current room playing.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras().getBundle("bundle");
            if (bundle == null) {
                return;
            }
            boolean isHome = bundle.getBoolean("ishome");
            int newRoomType = bundle.getInt("roomType");
            String pushAppStatus = bundle.getString("pushAppstatus");
            if (!isHome && !TextUtils.equals(pushAppStatus, "offline")) {
                // Types 1 to 4 load the new anchor even if isSpecialRoom would reject them, and
                // any non-special type loads it too. A special type skips the reload, but the
                // restart below still happens.
                if (newRoomType == 1 || newRoomType == 3 || newRoomType == 4 || newRoomType == 2 || !RoomTypeChecker.isSpecialRoom(newRoomType)) {
                    mMBAnchor = (AnchorInfo) bundle.getSerializable("mb_anchor");
                    if (mMBAnchor != null) {
                        roomId = mMBAnchor.getRid() + "";
                        mVideoFllow = mMBAnchor.getVideo_flow();
                        mVideoDomain = mMBAnchor.getVideo_domain();
                        resetRadio(mMBAnchor.getRoomType());
                        roomType = mMBAnchor.getRoomType();
                        changedRoomType = mMBAnchor.getRoomType();
                    }
                }
                ((MBLiveRoomFragment) getSupportFragmentManager().findFragmentById(R.id.main)).finish();
                // finish clears the flags and stops the player (unless the floating window holds
                // it). The new instance started with the same intent sets ISINLIVEROOM again in
                // its onStart.
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Adds the control actions to the filter built by the base class.
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("act_mb_play_control");
        intentFilter.addAction("act_mb_pk_play_control");
        intentFilter.addAction("enter_voice_room");
        intentFilter.addAction("act_mb_play_state");
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        super.onReceive(action, type, data);
        // Runs after super, so the base handling still happens in room type 19; only the playback
        // control below is skipped.
        if(roomType == 19)
            return;



        if ("act_mb_play_control".equals(action)) {
            if(data != null){
                int act = data.getInt("act");

                //播放暂停广播
                switch (act) {
                    case MBLIVE_PLAYER_START:     //播放
                        //启动广播
                        isPause = false;
                        mRtmpUrl = data.getString("url", "");
                        Log.e(TAG, "action == " + action + "   act == " + act + " 播放 " + mRtmpUrl);
                        startPlayUrl();
                        break;
                    case MBLIVE_PLAYER_PUASE:       //暂停
                        // With withOutStop, only the main player is paused and suspended.
                        // Otherwise pausePlay pauses both players that are playing.
                        isPause = true;
                        Log.e(TAG, "action == " + action + "   act == " + act + " 暂停");
                        if(data != null){
                            boolean withOutStop = data.getBoolean("withOutStop");
                            if(withOutStop){
                                releaseWhithoutStopPlay();
                            }else{
                                pausePlay();
                            }
                        }
                        break;
                    case MBLIVE_PLAYER_END:        //停止
                        boolean destroy = data.getBoolean("destroy", false);
                        boolean isRemove = data.getBoolean("isRemove", false);
                        Log.e(TAG, "action == " + action + "   act == " + act + " 停止 destroy =" + destroy + " remove = " + isRemove);
                        // With destroy true, stopPlay sets mVideoView to null, so the isRemove
                        // step below then has nothing to act on.
                        stopPlay(destroy);


                        if(isRemove && mVideoView != null){
                            mVideoView.removeAllViews();
                        }

                        break;
                    case MBLIVE_PLAYER_RETRY:      //重试
                        Log.e(TAG, "action == " + action + "   act == " + act + " 重试");

                        break;
                    case MBLIVE_PLAYER_RESET:     //重置
                        Log.e(TAG, "action == " + action + "   act == " + act + " 重置");
                        boolean isFull = data.getBoolean("isFull");
                        boolean isVideoLine = data.getBoolean("isVideoLine", false);
                        // Either branch replaces the main player with a new, idle one of the same
                        // size. Playback resumes only with a later startPlayUrl.
                        if(isVideoLine){
                            resetVideoLineView(isFull);
                        }else{
                            resetVideoView(isFull);
                        }
                        break;
                    case MBLIVE_PLAYER_SWITCH_VIEW:     //切换大小屏
                        boolean flag = data.getBoolean("flag");
                        boolean hasAnima = data.getBoolean("hasAnima");   //是否有动画

                        // Type 5 resets the video width with the inverted flag before resizing. A
                        // flag of true means full height.
                        if (roomType == 5 && mVideoView != null)
                            mVideoView.setVideoWidth(NineShowApplication.getScreenShortSide(this), !flag);
                        switchVideoMode(flag, hasAnima);
                        break;
                    case MBLIVE_PLAYER_SWITCH_URL:     //切换清晰度地址
                        String url = data.getString("url", "");
                        Log.e(TAG, "action == " + action + "   act == " + act + " 重置url = " + url);
                        // Only stored; it takes effect on the next direct startPlayUrl call. A
                        // START broadcast replaces it with its own url.
                        mRtmpUrl = url;

                        break;
                    case MBLIVE_PLAYER_RESET_ROOM_TYPE:     //房间类型重置
                        int aRoomType = data.getInt("roomType", 0);
                        // changedRoomType is left alone, so the next buffering start in onInfo
                        // sees the mismatch and recomputes radio from roomType.
                        resetRadio(aRoomType);
                        roomType = aRoomType;
                        Log.e(TAG, "action == " + action + "   act == " + act + " 重置房间类型 " + aRoomType);
                        switchVideoMode(false, false);
                        break;
                    default:
                        break;
                }
            }
        } else if("act_mb_pk_play_control".equals(action)){
            if(data != null){
                int act = data.getInt("pk_act");
                //播放暂停广播
                switch (act) {
                    // Pausing and hiding the PK view lets the main player take the full width of
                    // the strip.
                    case MBLIVE_PK_PLAYER_HIDE:       //
                        if(mPKVideoView != null){
                            mPKVideoView.pause();
                            mPKVideoView.setVisibility(View.GONE);
                        }
                        break;

                    case MBLIVE_PK_PLAYER_SHOW:
                        if(mPKVideoView != null){
                            mPKVideoView.start();
                            mPKVideoView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case MBLIVE_PK_PLAYER_START_PLAY:
                        String url = data.getString("url");
                        // Returning leaves onReceive entirely when the PK view has been set to
                        // null.
                        if(mPKVideoView == null)
                            return;

                        if(mPKVideoView.isPlaying()){
                            mPKVideoView.stopPlayback();
                        }
                        mPKVideoView.setVisibility(View.VISIBLE);
                        // Always starts muted. The volume comes back only through CHANGE_VOICE
                        // with isClosed false or a play_state broadcast with is_play true.
                        mPKVideoView.setVolume(0f, 0f);
                        mPKVideoView.setVideoPath(filterUrl(url));
                        mPKVideoView.start();

                        break;

                    case MBLIVE_PK_PLAYER_START_STOP:
                        if(mPKVideoView != null){
                            mPKVideoView.stopPlayback();
                            mPKVideoView = null;
                        }
                        break;

                    case MBLIVE_PK_PLAYER_CHANGE_VOICE:
                        boolean isClosed = data.getBoolean("isClosed", false);
                        // Only a PK player that is playing is affected; a paused one keeps its
                        // volume.
                        if(mPKVideoView != null && mPKVideoView.isPlaying()){
                            if(isClosed){
                                mPKVideoView.setVolume(0f, 0f);
                            }else{
                                mPKVideoView.setVolume(1f, 1f);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        } else if("act_mb_play_state".equals(action)){
            if(data != null){
                boolean isPlay = data.getBoolean("is_play");
                // Mutes (0) or unmutes (1) each player that is currently playing; a paused player
                // keeps its old volume.
                float num = isPlay ? 1f : 0f;
                if(mVideoView != null && mVideoView.isPlaying()){
                    mVideoView.setVolume(num, num);
                }

                if(mPKVideoView != null && mPKVideoView.isPlaying()){
                    mPKVideoView.setVolume(num, num);
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // ISINLIVEROOM is true only between onStart and onPause, and finish also clears it.
        PushContants.ISINLIVEROOM = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushContants.ISINLIVEROOM = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    public void startPlayUrl() {
        if(roomType == 19)
            return;
        // The event is logged before any check, so failed starts are counted too.
        UmengStatistics.onEvent("8802");
        // An empty address finishes the room. A missing player also finishes it, with the toast
        // shown only if the activity is not already finishing.
        if(TextUtils.isEmpty(mRtmpUrl)){
            ToastUtils.showToast(this, "播放地址数据异常!");
            finish();
            return;
        }
        if (mVideoView == null) {
            if(!isFinishing()){
                ToastUtils.showToast(this, "播放器异常!");
            }
            finish();
            return;
        }
        // Playing the same address is a no-op. Playing a different one pauses the player before
        // the new path is set, and an idle player just takes the address.
        if (mVideoView.isPlaying()) {
            if (!TextUtils.equals(currentRtmpUrl, mRtmpUrl)) {
                currentRtmpUrl = mRtmpUrl;
            } else {
                return;
            }
            mVideoView.pause();
        } else {
            if (!TextUtils.equals(currentRtmpUrl, mRtmpUrl)) {
                currentRtmpUrl = mRtmpUrl;
            }
        }

        if (TextUtils.isEmpty(mRtmpUrl)) {
            LogUtil.error("--mRtmpUrl---" + mRtmpUrl);
            if (isAudioMode) {//仅加载音频流
                StringBuffer buffer = new StringBuffer(mRtmpUrl);
                if (mRtmpUrl.contains("?")) {
                    buffer.append("&");
                } else {
                    buffer.append("?");
                }
                buffer.append("only-audio=1");
                String url = filterUrl(buffer.toString());
                mVideoView.setVideoPath(url);
            } else {
                String url = filterUrl(mRtmpUrl);
                mVideoView.setVideoPath(url);
            }
        } else {
            LogUtil.error("--mRtmpUrl---" + mRtmpUrl);

            // Audio mode appends the flag with "&" or "?". For example, "a?x=1" becomes
            // "a?x=1&only-audio=1" and "a" becomes "a?only-audio=1".
            if (isAudioMode) {//仅加载音频流
                StringBuffer buffer = new StringBuffer(mRtmpUrl);
                if (mRtmpUrl.contains("?")) {
                    buffer.append("&");
                } else {
                    buffer.append("?");
                }
                buffer.append("only-audio=1");
                String url = filterUrl(buffer.toString());
                mVideoView.setVideoPath(url);
            } else {
                String url = filterUrl(mRtmpUrl);
                mVideoView.setVideoPath(url);
            }
        }

        // Starts after the path is set, whether the address changed or the player was idle.
        mVideoView.start();
    }

    private String filterUrl(String newUrl){
        String url = newUrl;
        // Only room type 19 cuts the query off at the first "?", so "s?k=v" becomes "s". Other
        // types pass through unchanged.
        if(roomType == 19){
            if(!TextUtils.isEmpty(url) && url.contains("?")){
                url = url.substring(0, url.indexOf("?"));
            }
        }
        return url;

    }

    public void stopPlay(boolean isReleased) {

            Log.e(TAG, "stopPlay mVideoView== null?" +(mVideoView == null));

            // A player that is playing is stopped. With isReleased true it is also stopped and the
            // static reference is set to null, which every user of mVideoView then sees.
            if (mVideoView != null) {
                Log.e(TAG, "stopPlay mVideoView==" +(mVideoView != null)+"isPlaying =="+mVideoView.isPlaying());
                if (mVideoView.isPlaying()) {
                    Log.e(TAG, "停止播放");
                        mVideoView.stopPlayback();
                }
                if (isReleased) {
                    mVideoView.stopPlayback();
                    mVideoView = null;
                    Log.e(TAG, "播放器销毁");
                }
            }
    }


    public void pausePlay() {
       // Pauses each of the two players only if it is playing.
       if (mVideoView != null && mVideoView.isPlaying()) {
            LogUtil.infoWithTag("PhoneStatReceiver", "播放过程来电话，暂停播放");
                mVideoView.pause();
        }
           if(mPKVideoView != null && mPKVideoView.isPlaying()){
               mPKVideoView.pause();
           }
    }

    public void releaseWhithoutStopPlay() {

            // Requires mVideoView to be non-null. It pauses and then suspends the main player
            // only; the PK player is untouched.
            mVideoView.pause();
            mVideoView.suspend();

    }


    public void removeVideoView() {
        // Empties and hides the container, detaching both players, then tells the manager. The
        // static mVideoView still points to the detached view.
        mVideoParentView = (FrameLayout) findViewById(R.id.ijk_videoview);
        mVideoParentView.removeAllViews();
        mVideoParentView.setVisibility(View.GONE);
        if (mbLiveRoomManager != null) {
            mbLiveRoomManager.onVideoViewRemoved();
        }
    }


    public void switchVideoMode(boolean b, boolean hasAnima) {

        // A b of true gives full height (long side) at Y 0. A b of false gives short side × radio
        // at Y equal to the margin dimension.
        if (mVideoView == null)
            return;

        int length = NineShowApplication.getScreenLongSide(this);
        int width = NineShowApplication.getScreenShortSide(this);
        Log.e(TAG, "radio ==" + radio);
        final float dimension = getResources().getDimension(R.dimen.mb_live_video_margin_top);

        if (hasAnima) { //播放动画
            // The animation steps i from 1 to 100 over 240 ms with deceleration, so the first
            // frame is already 1% of the way.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(240);
            final int longSideFinal = length;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mVideoView != null) {
                        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                        int i = (int) valueAnimator.getAnimatedValue();
                        // For example, with a long side of 1920, a short side of 1080 and radio
                        // 0.75 (810), expanding gives 1920 − 1110 × 99/100 ≈ 821 at i = 1 and 1920
                        // at i = 100, while Y falls from 0.99 × margin to 0. Collapsing runs the
                        // reverse, from about 1908 down to 810.
                        if (b) {
                            layoutParams.height = (int) (longSideFinal + 0 - (longSideFinal + 0 - (width * radio)) * (100 - i) / 100f); //处理了最外层为一个linearlayout
                            mVideoView.setLayoutParams(layoutParams);
                            mVideoView.setY(dimension - i * dimension / 100f);
                        } else {
                            layoutParams.height = (int) (longSideFinal + 0 - (longSideFinal + 0 - (width * radio)) * i / 100f);
                            mVideoView.setLayoutParams(layoutParams);
                            mVideoView.setY(dimension * i / 100f);
                        }
                    }
                }
            });
            valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
        } else {
            if (mVideoView != null) {
                ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                if (b) {
                    layoutParams.height = length + 0;
                    mVideoView.setLayoutParams(layoutParams);
                    mVideoView.setY(0);
                } else {
                    layoutParams.height = (int) (width * radio);
                    mVideoView.setLayoutParams(layoutParams);
                    mVideoView.setY(dimension);
                }
            }
        }

        // The PK view jumps straight to the final size and position, even when the main player
        // animates.
        if(mPKVideoView != null){
            ViewGroup.LayoutParams layoutParams = mPKVideoView.getLayoutParams();
            if (b) {
                layoutParams.height = length + 0;
                mPKVideoView.setLayoutParams(layoutParams);
                mPKVideoView.setY(0);
            } else {
                layoutParams.height = (int) (width * radio);
                mPKVideoView.setLayoutParams(layoutParams);
                mPKVideoView.setY(dimension);
            }
        }
    }


    /**
     * 重置视频播放器
     */
    private void resetVideoView(boolean isFullScreen) {
        // Keeps the old layout params and removes and stops the old view. The new view gets the
        // same three listeners and the margin Y, and is inserted at index 0 so it stays left of
        // the PK view; it has no path until startPlayUrl runs.
        if (mVideoView == null)
            return;

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();

        videoLinear.removeView(mVideoView);
        mVideoView.stopPlayback();
        mVideoView = null;

        mVideoView = new IjkVideoView(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setLayoutParams(layoutParams);
        float dimension= getResources().getDimension(R.dimen.mb_live_video_margin_top);
        mVideoView.setY(dimension);
        videoLinear.addView(mVideoView,0);
    }

    private void resetVideoLineView(boolean isFullScreen) {
        // Does the same steps as resetVideoView; the RESET broadcast's isVideoLine flag chooses
        // between the two.
        if (mVideoView == null)
            return;

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();

        videoLinear.removeView(mVideoView);
        mVideoView.stopPlayback();
        mVideoView = null;

        mVideoView = new IjkVideoView(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setLayoutParams(layoutParams);

        float dimension= getResources().getDimension(R.dimen.mb_live_video_margin_top);
        mVideoView.setY(dimension);
        videoLinear.addView(mVideoView,0);
    }
}
