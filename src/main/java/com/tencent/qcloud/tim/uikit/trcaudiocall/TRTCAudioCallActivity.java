/*
 * Runs the screen for a one-to-one TRTC audio call, both for a call the user places and one they
 * receive. startCall packs the peer's user model, room id, call type and a floating-window flag
 * into an Intent, and onCreate reads them back. onCreate also builds the room parameters and
 * copies the call state into static fields of VoiceCallWindowManager, which this screen and the
 * floating window share. Joining the room goes through enterRoom, either after the accept button
 * passes the permission check or on CallEvent type 4. The TRTC listener callbacks then start the
 * call timer or close the screen. A proximity sensor turns the screen off and on through a wake
 * lock.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.CallEvent;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The activity is its own click listener for the five call buttons and its own proximity sensor
 * listener.
 */
public class TRTCAudioCallActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    private static final String TAG = TRTCAudioCallActivity.class.getSimpleName();

    // TRTC SDK app id
    private static final int SDK_APP_ID = 0;

    // view
    private ImageView iv_close;
    private ImageView iv_bg;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_invite_content;
    private ImageView mHangupIv;
    private ImageView img_dialing;
    private ImageView img_mute;
    private ImageView img_handsfree;
    private TextView  tv_time;

    /**
     * Created lazily in initWindow; the close button asks it to switch the call to the floating
     * window.
     */
    public  VoiceCallWindowManager mVoiceCallWindowManager;

    // button state
    private boolean isHandsFree    = true;
    private boolean isMuteMic      = false;
    /**
     * Becomes true when the remote user enters the room, or when toWindow restores a connected
     * call; hang-up uses it to choose between ending the call and rejecting or cancelling it.
     */
    private boolean isTurnOnPhone  = false;
    /**
     * Only outgoing calls set this, 1200 ms after creation; it blocks only the end-call branch,
     * and the screen still finishes.
     */
    private boolean isCanHandUp = false;


    // sensor
    private SensorManager sensorManager;
    private Sensor sensor;


    //time count
    private int                 mTimeCount;
    private HandlerThread       mTimeHandlerThread;
    private Handler             mTimeHandler;
    private Runnable            mTimeRunnable;



    /**
     * Built once in onCreate from the login user, the controller's user signature and the room id,
     * then reused by enterRoom.
     */
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private TRTCCloud               mTRTCCloud;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public final static int TYPE_BEING_CALLED = 1;
    public final static int TYPE_CALL         = 2;

    public static final String PARAM_USER       = "user_model";
    public static final String PARAM_OTHER_INVITING_USER = "other_inviting_user_model";
    public static final String PARAM_TYPE       = "type";
    public static final String IS_WINDOW        = "isWindow";
    public static final String KEY_ROOM_ID       = "roomId";      // only for enter room



    /**
     * True when the screen is reopened from the floating window, so toWindow restores the saved
     * call state.
     */
    private boolean          mIsWindow; // 是否窗口关闭功能
    private int mCallType;

    /**
     * Fifteen-second tip timer for outgoing calls; it is cancelled when the peer joins or the
     * activity is destroyed.
     */
    private CountDownTimer  tipCountDown ;


    /**
     * Added to the shared TRTCListener dispatcher in enterRoom and removed in onDestroy, so
     * callbacks reach this screen only after the user joins a room.
     */
    private TRTCCloudListener mTRTCCloudListener = new TRTCCloudListener() {

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            TUIKitLog.i(TAG, "onError " + errCode + " " + errMsg);
            finish();
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            TUIKitLog.i(TAG, "onExitRoom " + reason);

            // Marks the controller's call status as 1 before closing, the same value the hang-up
            // events in receiveEventBus set.
            CustomAVCallUIController.getInstance().setmCurrentVideoCallStatus(1);
            isTurnOnPhone = false;

            finish();
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            TUIKitLog.i(TAG, "onFirstVideoFrame " + userId + " " + streamType + " " + width + " " + height);
            super.onFirstVideoFrame(userId, streamType, width, height);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
            TUIKitLog.i(TAG, "onRemoteUserEnterRoom " + userId);
            // The peer entering is taken as the call connecting; the static flag and start time
            // let the floating window and a reopened screen show a connected call and its elapsed
            // time.
            CustomAVCallUIController.getInstance().setmEnterRoomTime(System.currentTimeMillis());

            // 对方进入房间，通话已接通
            isTurnOnPhone = true;
            VoiceCallWindowManager.mIsTurnOnPhone = true;
            VoiceCallWindowManager.mTime = System.currentTimeMillis();
            img_dialing.setVisibility(View.GONE);
            tv_invite_content.setVisibility(View.GONE);
            img_mute.setVisibility(View.VISIBLE);
            img_handsfree.setVisibility(View.VISIBLE);
            ToastUtil.MakeToastCenter("已接通");
            // Safe to call more than once, since showTimeCount returns early once the ticker
            // exists; the tip timer is cancelled so its toast cannot appear after the call
            // connects.
            showTimeCount();
            if (tipCountDown!=null){
                tipCountDown.cancel();
                tipCountDown = null;
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            TUIKitLog.i(TAG, "onRemoteUserLeaveRoom " + userId + " " + reason);

            // Reason 1 goes through the controller's timeout path and any other reason dismisses
            // its dialog; the screen closes either way.
            if (reason == 1) {
                CustomAVCallUIController.getInstance().timeOutOff();
            } else {
                CustomAVCallUIController.getInstance().dismissDialog();

            }
            finish();
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable(userId, available);
            TUIKitLog.i(TAG, "onUserVideoAvailable " + userId + " " + available);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TUIKitLog.i(TAG, "onCreate");
        // Subscribes receiveEventBus, which is sticky, so the last posted CallEvent is also
        // delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.trtcaudiocall_activity_call_main);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_bg = findViewById(R.id.trtc_iv_bg);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_invite_content = (TextView) findViewById(R.id.tv_invite_content);
        this.mHangupIv = (ImageView)this.findViewById(R.id.img_hangup);
        this.img_dialing = (ImageView)findViewById(R.id.img_dialing);
        this.img_mute = (ImageView)findViewById(R.id.img_mute);
        this.img_handsfree = (ImageView)findViewById(R.id.img_handsfree);
        this.tv_time = (TextView) findViewById(R.id.tv_time);

        iv_close.setOnClickListener(this);
        this.mHangupIv.setOnClickListener(this);
        img_dialing.setOnClickListener(this);
        img_handsfree.setOnClickListener(this);
        img_mute.setOnClickListener(this);


        //time
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());

        //button state
        this.img_mute.setActivated(isMuteMic);
        this.img_handsfree.setActivated(isHandsFree);


        // floating window
        initWindow();

        // A missing type extra defaults to an incoming call, and a missing room id defaults to 0.
        Intent intent = getIntent();
        this.mIsWindow = intent.getBooleanExtra(IS_WINDOW, false);
        this.mCallType = intent.getIntExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        TrtcUserModel userModel =  (TrtcUserModel) intent.getSerializableExtra(PARAM_USER);

        //保存数据中心
        VoiceCallWindowManager.mTrtcUserModel = userModel;
        VoiceCallWindowManager.mCallType = mCallType;

        int roomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        VoiceCallWindowManager.mRoomId = roomId;
        TUIKitLog.i(TAG, "enter room id: " + roomId);
        String selfId = TIMManager.getInstance().getLoginUser();
        mTRTCParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, selfId, CustomAVCallUIController.userSign, roomId, "", "");
        mTRTCCloud = TRTCCloud.sharedInstance(TUIKit.getAppContext());

        //若是从窗口点进来的
        toWindow();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity readings arrive in onSensorChanged until onDestroy unregisters the listener.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        if (mCallType == TYPE_BEING_CALLED) {
            this.tv_invite_content.setText("邀请你进行语音通话");
            // The accept button stays hidden when toWindow has already restored a connected call.
            if (isTurnOnPhone) {
                img_dialing.setVisibility(View.GONE);
            } else {
                img_dialing.setVisibility(View.VISIBLE);
            }
            if (userModel!=null) {
                // The same avatar URL loads twice, once circle-cropped for the head image and once
                // blurred for the background; the default head covers a null model value or a
                // failed load.
                Glide.with(this).load(userModel.userAvatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).fallback(R.drawable.icon_head_default).error(R.drawable.icon_head_default).into(img_head);

                RequestOptions options = new RequestOptions()
                        .transform(new BlurTransformation(15, 8));
                Glide.with(this).load(userModel.userAvatar).apply(options).fallback(R.drawable.icon_head_default).error(R.drawable.icon_head_default).into(iv_bg);
                tv_name.setText(userModel.userName);
            }
        } else {
            this.tv_invite_content.setText("正在等待对方接受邀请");
            img_handsfree.setVisibility(View.VISIBLE);
            img_mute.setVisibility(View.VISIBLE);
            img_dialing.setVisibility(View.GONE);
            // An outgoing call shows mute and route controls at once, hides the accept button and
            // starts the 15 s tip timer.
            showTimeOutCount();
            if (userModel!=null) {
                Glide.with(this).load(userModel.userAvatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).fallback(R.drawable.icon_head_default).error(R.drawable.icon_head_default).into(img_head);
                RequestOptions options = new RequestOptions()
                        .transform(new BlurTransformation(15, 8));
                Glide.with(this).load(userModel.userAvatar).apply(options).fallback(R.drawable.icon_head_default).error(R.drawable.icon_head_default).into(iv_bg);
                tv_name.setText(userModel.userName);
            }

            //等待1.2秒钟才能取消，防呆
            mHangupIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanHandUp = true;
                }
            },1200);
        }

        //默认使用听筒
        if (isHandsFree) {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the wake lock through setScreenOn stops a call that ends while the phone is
        // near the ear from leaving the screen off.
        super.onDestroy();

        if (mVoiceCallWindowManager!=null) {
            mVoiceCallWindowManager.unRegisterReceiver();
        }
        sensorManager.unregisterListener(this);
        setScreenOn();

        TRTCListener.getInstance().removeTRTCCloudListener(mTRTCCloudListener);
        EventBus.getDefault().unregister(this);

        //time
        mTimeHandlerThread.quit();
        if (tipCountDown!=null){
            tipCountDown.cancel();
            tipCountDown = null;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the hardware back press so it cannot close an active call screen; leaving goes
        // through the buttons or call events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only a reading equal to the sensor's maximum range counts as far away; with a maximum of
        // 5, a reading of 5 turns the screen on and a reading of 0 turns it off.
        if (event.values[0] == sensor.getMaximumRange()) {
            // 没有靠近
            setScreenOn();
        } else {
            // 靠近
            setScreenOff();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(CallEvent pxVideoCallEvent) {
        // Types 1, 2, 3, 5, 6, 8 and 9 all close the screen, type 4 joins the room, and every
        // other type is ignored.
        switch (pxVideoCallEvent.getCallType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                // The isFinishing check keeps a repeated closing event from resetting the status
                // and calling finish again.
                if (!isFinishing()) {
                    CustomAVCallUIController.getInstance().setmCurrentVideoCallStatus(1);
                    finish();
                }
                break;
            case 4:
                //同意接通电话
                enterRoom();
                break;
            default:
                break;
        }
    }

    public void showAudio(){
        // The room is joined only when every requested permission is granted; no other outcome is
        // handled here.
        PermissionManager.create().showAudio(this, new PermissionManager.AllGrantedCallBack() {
            @Override
            public void allGranted() {
                CustomAVCallUIController.getInstance().setAcceptPhone();
                enterRoom();
            }
        });
    }

    private void isStartWindow(){
        if (mVoiceCallWindowManager!=null){
            mVoiceCallWindowManager.isStartWindow();
        }
    }


    private void enterRoom(){
        // The dispatcher is wired up before enterRoom so that room callbacks reach
        // mTRTCCloudListener; local audio starts with speech quality in the audio-call scene.
        TRTCListener.getInstance().addTRTCCloudListener(mTRTCCloudListener);
        mTRTCCloud.setListener(TRTCListener.getInstance());
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        mTRTCCloud.enterRoom(mTRTCParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    private void initWindow(){
        // The manager instance is created once, but the static initDatas runs on every call.
        if (mVoiceCallWindowManager==null) {
            mVoiceCallWindowManager = new VoiceCallWindowManager(this);
        }
        VoiceCallWindowManager.initDatas(this,false);
    }

    @SuppressLint("InvalidWakeLockTag")
    private void setScreenOff() {
        // The wake lock is reference counted by default, so repeated near readings each acquire it
        // again; setScreenOn undoes all of them at once.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    private void setScreenOn() {
        if (wakeLock != null) {
            // With reference counting off, one release frees every earlier acquire, and the field
            // is cleared so the next near reading creates a new lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Shorthand that starts the screen directly and not from the floating window.
     */
    public static void startCall(Context context, TrtcUserModel userModel, int roomId, int type) {
        startCall(context, userModel, roomId, type, false, false);
    }

    /**
     * With callStatus true the Intent is fired through a PendingIntent with request code 0 and no
     * flags, and a cancelled intent is only printed; NEW_TASK lets a non-activity context start
     * the screen.
     */
    public static void startCall(Context context, TrtcUserModel userModel, int roomId, int type, boolean callStatus, boolean isWindow) {
        // 根据触发途径的不同，采用不同的 Intent 触发方式
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra(IS_WINDOW, isWindow);
        starter.putExtra(PARAM_TYPE, type);
        starter.putExtra(PARAM_USER, userModel);
        starter.putExtra(KEY_ROOM_ID, roomId);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (callStatus) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, starter, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            context.startActivity(starter);
        }
    }

    /**
     * Returns early once the ticker exists, so the timer never runs twice as fast. It draws the
     * current count at once, then every 1000 ms increments on the background thread and posts the
     * text to the UI thread.
     */
    private void showTimeCount() {
        if(null != mTimeRunnable) {
            return;
        }
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText(getShowTime(mTimeCount));
        if(null == mTimeRunnable) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    mTimeCount++;
                    if(tv_time != null) {
                        TRTCAudioCallActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_time.setText(getShowTime(mTimeCount));
                            }
                        });
                    }
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close){
            //关闭，显示悬浮窗
            isStartWindow();
        }else if(v.getId() == R.id.img_hangup ){
            //挂断，取消接通
            if (mCallType == TYPE_BEING_CALLED) {
                if (isTurnOnPhone) {
                    finishVideoCall(false);
                } else {
                    CustomAVCallUIController.getInstance().setRejectPhone();
                }
            } else {
                //添加一个防呆
                if (isTurnOnPhone) {
                    if (isCanHandUp) {//能挂断
                        finishVideoCall(true);
                    }
                } else {
                    CustomAVCallUIController.getInstance().setCanclePhone();
                }
            }
            finish();
        }else if(v.getId() == R.id.img_dialing ){
            //同意接通电话
            showAudio();
        }else if(v.getId() == R.id.img_mute ){
            // Each toggle is mirrored into the static store so a screen reopened from the window
            // restores the mute state.
            this.isMuteMic = ! this.isMuteMic;
            VoiceCallWindowManager.mIsMuteMic = this.isMuteMic;
            this.mTRTCCloud.muteLocalAudio(this.isMuteMic);
            this.img_mute.setActivated(this.isMuteMic);
            ToastUtil.MakeToastCenter(this.isMuteMic ? getResources().getString(R.string.trtcaudiocall_toast_enable_mute): getResources().getString(R.string.trtcaudiocall_toast_disable_mute));
        }else if(v.getId() == R.id.img_handsfree ){
            // After the toggle, false switches to the speaker and true to the earpiece; the
            // controller is told through soundSwitching, and the icon shows the disable image
            // while on the earpiece.
            this.isHandsFree = ! this.isHandsFree;
            VoiceCallWindowManager.mIsHandsFree = this.isHandsFree;
            if (!isHandsFree) {
                //使用扬声器模式
                mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
            } else {
                //使用听筒
                mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
            }
            this.img_handsfree.setActivated(this.isHandsFree);

            ToastUtil.MakeToastCenter(this.isHandsFree ? getResources().getString(R.string.trtcaudiocall_toast_use_handset) : getResources().getString(R.string.trtcaudiocall_toast_use_speaker));
            //切换声道
            CustomAVCallUIController.getInstance().soundSwitching(isHandsFree);
            if (isHandsFree) {
                img_handsfree.setImageResource(R.drawable.trtcaudiocall_ic_handsfree_disable);
            }else{
                img_handsfree.setImageResource(R.drawable.trtcaudiocall_ic_handsfree_enable);
            }
        }
    }

    /**
     * Clears the shared connected flag before hanging up. exitRoom then leads to onExitRoom, which
     * resets the status and closes the screen.
     */
    private void finishVideoCall(boolean isHangUp) {
        VoiceCallWindowManager.mIsTurnOnPhone = false;
        CustomAVCallUIController.getInstance().hangup(isHangUp);
        mTRTCCloud.exitRoom();
    }

    private void showTimeOutCount(){
        // Runs 15000 ms with 1000 ms ticks, but only onFinish does anything, by showing a single
        // toast.
        tipCountDown = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ToastUtil.MakeToastCenter("对方手机可能不在身边，建议稍后再次尝试");
            }
        };
        tipCountDown.start();
    }

    /**
     * Splits seconds into minutes and seconds for the format string; 125 becomes 2 and 5.
     */
    private String getShowTime(final int count) {
        return getString(R.string.trtcaudiocall_called_time_format, count / 60, count % 60);
    }


    /**
     * Acts only when reopened from the window for a call that already connected, and restores
     * mute, audio route and elapsed time from the static store.
     */
    private void toWindow(){
        if (!mIsWindow) return;
        if (VoiceCallWindowManager.mIsTurnOnPhone) {
            //已经接通了
            this.isTurnOnPhone = true;
            this.img_dialing.setVisibility(View.GONE);
            this.img_mute.setVisibility(View.VISIBLE);
            this.img_handsfree.setVisibility(View.VISIBLE);
            this.tv_invite_content.setVisibility(View.GONE);
            this.isMuteMic = VoiceCallWindowManager.mIsMuteMic;
            this.mTRTCCloud.muteLocalAudio(this.isMuteMic);
            this.img_mute.setActivated(this.isMuteMic);
            this.isHandsFree  = VoiceCallWindowManager.mIsHandsFree;
            if (!isHandsFree) {
                //使用扬声器模式
                mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
            } else {
                //使用听筒
                mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
            }
            this.img_handsfree.setActivated(this.isHandsFree);

            //time
            mTimeCount = (int) (System.currentTimeMillis() - VoiceCallWindowManager.mTime)/1000;
            showTimeCount();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TUIKitLog.i(TAG, "onBackPressed");
    }
}
