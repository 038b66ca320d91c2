/*
 * Keeps one app-wide overlay window that shows the live room's video view, or an avatar for voice
 * rooms, on top of other apps, and lets the user drag it, tap it to reopen the room, or close it.
 * The service calls show, which checks overlay permission and then either builds and adds the
 * window in addFloatingView or asks the listener to get permission. addFloatingView moves the
 * shared MBLiveRoomActivity.mVideoView out of the room's container into the window, and
 * removeFloatingView detaches it again before removing the window. Room mode, avatar and anchor
 * are read from static fields of FloatingWindowManager. windowManager and floatingView are set and
 * cleared together and serve as the "window shown" flag.
 */
package com.ixvavel.sixninexiu.view.floatingwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;

/**
 * 悬浮窗口的管理
 */
public class FloatingWindowController {
    /**
     * Holder class, so the single instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final FloatingWindowController INSTANCE = new FloatingWindowController();
    }

    private WindowManager windowManager;
    private View floatingView;
    //存放视频播放的容器
    private LinearLayout videoContainer;
    /**
     * Status bar height in pixels, looked up in bindListeners; stays 0 when the platform resource
     * is not found.
     */
    private int statusBarHeight;
    //视频模式下父布局的宽、高
    private static final int VIDEO_WIDTH_DP = 200;
    private static final int VIDEO_HEIGHT_DP = 150;
    //语音模式下父布局的宽、高
    private static final int VOICE_WIDTH_DP = 82;
    private static final int VOICE_HEIGHT_DP = 82;
    /**
     * Built once per shown window, then changed in place by drags before each updateLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Filled with the display size when a window is added.
     */
    private Point screenSize = new Point();
    /**
     * Window's top-left position in pixels; the singleton keeps it between hide and show, so a
     * reopened window appears where it was last dragged.
     */
    private int posX =  400;
    private int posY =  400;
    /**
     * Default position near the bottom-right: x is the screen width minus 201 dp and y is the
     * screen height minus 225 dp (150 dp plus 75); the 400 px defaults stay when a screen size is
     * not positive.
     */
    private FloatingWindowController() {
        int h = ScreenUtil3.getScreenHeight(NineShowApplication.appContext);
        int w = ScreenUtil3.getScreenWidth(NineShowApplication.appContext);
        if(w>0){
            posX =  w - DensityUtils.dp2px(NineShowApplication.appContext, (float) (VIDEO_WIDTH_DP+1));
        }
        if(h>0){
            posY =  h - DensityUtils.dp2px(NineShowApplication.appContext, (float) (VIDEO_HEIGHT_DP+75));
        }
    }

    /**
     * Pushes the changed layoutParams to the window manager; does nothing before a window is added
     * or after it is removed.
     */
    private void updateLayout(){
        if(floatingView!=null&&layoutParams!=null){
            windowManager.updateViewLayout(floatingView, layoutParams);
        }
    }

    public static FloatingWindowController getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Without overlay permission no window is added, and the listener is asked to get permission
     * instead.
     */
    public void show(Context context, PermissionListener listener) {
        if (OverlayPermissionHelper.checkPermission(context)) {
            addFloatingView(context);
        } else {
            listener.showPermissionDialog();
        }
    }


    @SuppressLint("CheckResult")
    private void addFloatingView(Context context) {
        try {
            // Does nothing while a window exists, so repeated show calls from repeated service
            // starts add only one window.
            if (windowManager == null && floatingView == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getSize(screenSize);
                // 根据语音房模式还是视频模式选择窗口布局

                if (FloatingWindowManager.roomType == 19 || FloatingWindowManager.roomType == 18) {  //语音房模式
                    floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_voice_view, null);
                    ImageView avatarHead = floatingView.findViewById(R.id.iv_head);
                    ImageView playImage = floatingView.findViewById(R.id.iv_play);
                    ImageLoader.loadAvatar(context, FloatingWindowManager.avatarUrl, avatarHead);
                    ImageLoader.loadResourceImage(context, R.drawable.icon_voice_play, playImage);
                    if (FloatingWindowManager.roomType == 18) {     //音频模式状态的视频流窗口处理
                        videoContainer = floatingView.findViewById(R.id.ll_video);
                        // A view can have only one parent, and addView throws if it still has one,
                        // so the video view is first taken out of the room's container.
                        if (MBLiveRoomActivity.videoLinear != null) {
                            MBLiveRoomActivity.videoLinear.removeAllViews();
                        }
                        videoContainer.removeAllViews();
                        if (MBLiveRoomActivity.mVideoView != null) {
                            videoContainer.addView(MBLiveRoomActivity.mVideoView);
                        }
                    }
                } else {                                //直播或视频模式
                    floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_video_view, null);
                    TextView loadingText = floatingView.findViewById(R.id.tv_loading);
                    videoContainer = floatingView.findViewById(R.id.ll_video);
                    ImageView voiceImage = floatingView.findViewById(R.id.iv_voice);
                    if (FloatingWindowManager.isVoiceMode) {
                        loadingText.setVisibility(View.VISIBLE);
                        voiceImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadResourceImage(context, R.drawable.voice_mode, voiceImage);
                        loadingText.setText("音频模式");
                    } else {
                        loadingText.setVisibility(View.GONE);
                        voiceImage.setVisibility(View.GONE);
                    }
                    // Same detach-then-add order as in the voice-room branch.
                    if (MBLiveRoomActivity.videoLinear != null) {
                        MBLiveRoomActivity.videoLinear.removeAllViews();
                    }
                    videoContainer.removeAllViews();
                    if (MBLiveRoomActivity.mVideoView != null) {
                        // Sizes the video to the 200 x 150 dp window and places it at the
                        // container's top.
                        MBLiveRoomActivity.mVideoView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, VIDEO_WIDTH_DP), DensityUtils.dp2px(context, VIDEO_HEIGHT_DP), 1));
                        MBLiveRoomActivity.mVideoView.setY(0);
                        videoContainer.addView(MBLiveRoomActivity.mVideoView);
                    }
                }
                ImageView closeImage = floatingView.findViewById(R.id.iv_close);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps that come too soon after a previous one, as
                        // CommonUtils.isShortInterval decides.
                        if (CommonUtils.isShortInterval() ) {
                            return;
                        }
                        // Stopping the service clears shared state, and the service's onDestroy
                        // then removes this window.
                        FloatingWindowManager.stopFloatingWindow(context);
                    }
                });
                bindListeners(context);
                layoutParams = new WindowManager.LayoutParams();
                // On API 26 and later app overlays must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                // Top-left gravity makes x and y pixel offsets from the top-left corner, which the
                // drag code relies on.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // NOT_TOUCH_MODAL lets touches outside the window reach what is behind it, and
                // NOT_FOCUSABLE leaves key input and the keyboard with the underlying app.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // 悬浮窗口视图设置
                //语音房模式使用 VOICE_WIDTH_DP 和 VOICE_HEIGHT_DP 的窗口大小，
                //其余模式使用 VIDEO_WIDTH_DP 和 VIDEO_HEIGHT_DP 的窗口大小。
                if (FloatingWindowManager.roomType == 19 || FloatingWindowManager.roomType == 18) {
                    layoutParams.width = DensityUtils.dp2px(context, VOICE_WIDTH_DP);
                    layoutParams.height = DensityUtils.dp2px(context, VOICE_HEIGHT_DP);
                } else {
                    layoutParams.width = DensityUtils.dp2px(context, VIDEO_WIDTH_DP);
                    layoutParams.height = DensityUtils.dp2px(context, VIDEO_HEIGHT_DP);
                }
                layoutParams.x = posX;
                layoutParams.y = posY;
                windowManager.addView(floatingView, layoutParams);
                UmengStatistics.onEvent("92001");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the view never got attached, state is reset so the next show can try again, and
            // the video view is released from the container.
            if (floatingView == null || floatingView.getParent() == null) {
                if (videoContainer != null) {
                    videoContainer.removeAllViews();
                }
                floatingView = null;
                windowManager = null;
            }
        }
    }

    /**
     * 设置悬浮窗口是否可见
     * @param visible : boolean 参数
     */
    public void setViewVisible(boolean visible) {
        if (floatingView == null) {
            return;
        }
        if (visible) {
            floatingView.setVisibility(View.VISIBLE);
        } else {
            floatingView.setVisibility(View.GONE);
        }
    }


    interface PermissionListener {
        void showPermissionDialog();
    }


    /**
     * Detaches the video view before removing the window so it has no parent and can be put back
     * elsewhere; removeViewImmediate removes the window at once, and clearing both fields lets a
     * later show build a new one.
     */
    public void removeFloatingView() {
        if (windowManager != null && floatingView != null) {
            if(videoContainer!=null){
                videoContainer.removeAllViews();
            }
            windowManager.removeViewImmediate(floatingView);
            floatingView = null;
            windowManager = null;
        }
    }

    /**
     * Wires tap and drag handling onto the newly inflated view; called once per added window.
     */
    private void bindListeners(final Context context) {
        // A tap hides the window and reopens the anchor's room through enterRoom2 or
        // startAnchorRoom, as the application flag selects; nothing opens when anchorInfo is null.
        floatingView.setOnClickListener(view -> {
            if (CommonUtils.isShortInterval()) {
                return;
            }
            setViewVisible(false);
            if (FloatingWindowManager.anchorInfo != null) {
                if (NineShowApplication.useEnterRoom2) {
                    CommonUtils.enterRoom2(context, FloatingWindowManager.anchorInfo);
                } else {
                    CommonUtils.startAnchorRoom(context, FloatingWindowManager.anchorInfo);
                }
            }
        });

        // How far in pixels a finger may move before a touch stops counting as a tap.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Looks up the platform's status_bar_height dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: where inside the view the finger landed, and whether the gesture
            // still counts as a tap.
            int downX, downY;
            boolean isClick;
            int targetX;
            boolean snapToEdge;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // getX and getY are relative to the view, so downX and downY hold the touch
                    // offset inside the window; returning true is needed to receive the MOVE and
                    // UP events that follow.
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        isClick = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // A move of touchSlop or more along either axis from the down point turns
                        // the gesture into a drag for the rest of the gesture; the window still
                        // follows smaller moves.
                        if (Math.abs(downX - event.getX()) >= touchSlop || Math.abs(downY - event.getY()) >= touchSlop) {
                            isClick = false;
                        }
                        //窗口位置需减去状态栏高度
                        posX = (int) (event.getRawX() - downX);
                        // Example: raw point (500, 800), touch offset (20, 30) and a 60-pixel
                        // status bar give a window position of (480, 710).
                        posY = (int) (event.getRawY() - downY -  statusBarHeight);
                        layoutParams.x = posX;
                        layoutParams.y = posY;
                        Log.e("TAG", "x---->" + posX);
                        Log.e("TAG", "y---->" + posY);
                        updateLayout();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // This listener consumes the touch, so the view's own click handling never
                        // runs, and a tap is passed on to the click listener by hand.
                        if (isClick) {
                            floatingView.performClick();
                        }
                        if (snapToEdge) {
                            removeFloatingView();
                        } else {
                            updateLayout();
                        }
                        // Reports a drag as consumed and a tap as not consumed.
                        return !isClick;

                }
                // Other actions, such as cancel, are left unhandled.
                return false;
            }

            private void animateToEdge() {
                ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX).setDuration(Math.abs(layoutParams.x - targetX));
                animator.setInterpolator(new BounceInterpolator());
                animator.addUpdateListener(animation -> {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    updateLayout();
                });
                animator.start();
            }
        });
    }
}
