/*
 * Singleton that draws the floating call bubble in its own overlay window. showPermissionWindow
 * adds the bubble only when overlay permission is granted. A tap hides it and reopens the call
 * screen from VoiceCallWindowManager's static call state, and a drag moves it and then snaps it to
 * the nearer screen edge. While the call is connected, a Handler ticks once a second to advance
 * the shown elapsed time. Non-null mWindowManager and mView mark the window as shown, and
 * dismissWindow clears them so the next showWindow builds a fresh one.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.trcaudiocall.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.utils.DensityUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.Utils;

public class VoiceCallWindowView {

    /**
     * Last window position in pixels. -1 means unset, and showWindow then picks a default from the
     * screen size. The fields are static, so the position survives dismissal.
     */
    private static int mX = -1;
    private static int mY = -1;


    public static VoiceCallWindowView getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private VoiceCallWindowView() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonInstance {
        @SuppressLint("StaticFieldLeak")
        private static final VoiceCallWindowView INSTANCE = new VoiceCallWindowView();
    }

    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mLayoutParams;
    private Point mPoint = new Point();
    private Context mContext;
    private TextView mTvTime;      //显示时间

    /**
     * 每隔一秒更新一次时间
     */
    private int mTime;
    /**
     * The only message the Handler acts on. removeMessages before each send keeps at most one tick
     * queued.
     */
    private static final int MSG_TIME = 1;

    /**
     * 状态栏的高度
     */
    private int mStatusBarHeight;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and ticks run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TIME) {
                updateTime();
            }
        }
    };

    /**
     * 时间格式转换
     *
     * @param recLen recLen
     * @return String
     */
    private String getShowTime(int recLen) {
        // Splits seconds into minutes and remainder for the format resource: 125 gives 2 and 5. It
        // needs mContext, which showWindow sets first.
        return mContext.getString(R.string.trtcaudiocall_called_time_format, recLen / 60, recLen % 60);
    }


    /**
     * 初始化点击事件
     *
     * @param context context
     */
    private void initListener(final Context context) {
        // Hides rather than removes the bubble, so the window stays added until dismissWindow. The
        // call screen is then reopened from the static call state.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //防止重复点击
                if (Utils.isNotClickable()) {
                    return;
                }
                isShowWindow(false);
                TRTCAudioCallActivity.startCall(context, VoiceCallWindowManager.mTrtcUserModel,
                        VoiceCallWindowManager.mRoomId, VoiceCallWindowManager.mCallType,
                        VoiceCallWindowManager.mIsSwitchDesktop, true);
            }
        });


        // Movement within this distance of the press point still counts as a tap.
        int mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Status bar height comes from the platform dimen and stays 0 when that is missing;
        // ACTION_MOVE subtracts it from the raw Y.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        mView.setOnTouchListener(new View.OnTouchListener() {
            private boolean isRemove;//是否移除
            private int startX;//手指按下时View的坐标
            private int startY;
            private boolean isPerformClick;//是否执行点击事件 （每次按下时，默认执行点击事件）
            private int finalMoveX;//最终移动到的X坐标

            /**
             * 粘在左右两侧
             */
            private void stickToSide() {
                // 动画过渡
                ValueAnimator valueAnimator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                valueAnimator.setInterpolator(new LinearInterpolator());
                // The fixed 150 ms set here replaces the distance-based duration given above, so
                // every snap takes the same time.
                valueAnimator.setDuration(150);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        //获取到每次变化后的值
                        mLayoutParams.x = (int) animation.getAnimatedValue();
                        // Each frame writes the animated x into mLayoutParams and pushes it to the
                        // window manager; y is left unchanged.
                        updateViewLayout();
                    }
                });
                valueAnimator.start();
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press point inside the view; later moves subtract it from raw
                        // coordinates so the bubble keeps the same spot under the finger.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        // Each press starts as a tap; a move beyond the slop on either axis turns
                        // it into a drag.
                        isPerformClick = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!(Math.abs(startX - event.getX()) < mTouchSlop && Math.abs(startY - event.getY()) < mTouchSlop)) {
                            isPerformClick = false;
                        }
                        // Example: a finger pressed at 20,30 inside the view and now at raw
                        // 500,800, with a 60 px status bar, gives window position 480,710.
                        mX = (int) (event.getRawX() - startX);
                        mY = (int) (event.getRawY() - startY - mStatusBarHeight);

                        mLayoutParams.x = mX;
                        mLayoutParams.y = mY;
                        Log.e("TAG", "x---->" + mX);
                        Log.e("TAG", "y---->" + mY);
                        updateViewLayout();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Returning true from ACTION_DOWN keeps the view's own click handling from
                        // firing, so the click listener is run here by hand.
                        if (isPerformClick) {
                            mView.performClick();
                        }
                        // The snap side comes from the bubble's centre. On a 1080 px display, a
                        // 200 px view at x 600 has its centre at 700, which is at least 540, so it
                        // moves to x 880.
                        if (mLayoutParams.x + mView.getMeasuredWidth() / 2 >= mWindowManager.getDefaultDisplay().getWidth() / 2) {
                            // 去右边
                            finalMoveX = mWindowManager.getDefaultDisplay().getWidth() - mView.getMeasuredWidth();
                            mX = finalMoveX;
                        } else {
                            // 去左边
                            finalMoveX = 0;
                            mX = 0;
                        }
                        /*
                         * 如果最终坐标滑动完之后，坐标超过删除区域，则移除这个自定义控件, 否则 顶到两侧
                         */
                        if (isRemove) {
                            dismissWindow();
                        } else {
                            stickToSide();
                        }
                        // A tap is not reported as consumed; a drag is.
                        return !isPerformClick;
                }
                // Other actions, such as cancel, are not consumed and leave the bubble where the
                // last move put it.
                return false;
            }
        });
    }

    /**
     * 展示窗口
     *
     * @param context context
     */
    @SuppressLint("CheckResult")
    private void showWindow(Context context) {
        try {
            mContext = context;
            // If a window is already added or a view is left over, nothing else happens; mContext
            // is still replaced first.
            if (mWindowManager != null || mView != null) {
                return;
            }
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.getDefaultDisplay().getSize(mPoint);
            mView = LayoutInflater.from(context).inflate(R.layout.floating_window_voice_call_view, null);

            mTvTime = mView.findViewById(R.id.tv_time);//显示时间

            ImageView mIvVoice = mView.findViewById(R.id.iv_voice);
            mIvVoice.setImageResource(R.drawable.ic_more_voice_sound_anim);
            // The cast assumes the drawable is an animation list. A mismatch throws and is handled
            // by the catch below.
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvVoice.getDrawable();
            animationDrawable.start();

            if (VoiceCallWindowManager.mIsTurnOnPhone) {
                // Elapsed whole seconds since the stored start: a start 95000 ms ago gives 95,
                // shown as 1 and 35. The first tick is queued one second out.
                mTime = (int) (System.currentTimeMillis() - VoiceCallWindowManager.mTime) / 1000;
                mTvTime.setText(getShowTime(mTime));
                if (mHandler != null) {
                    //更新时间
                    mHandler.removeMessages(MSG_TIME);
                    mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                }
            } else {
                // Not connected: any pending tick is dropped and a fixed string is shown in place
                // of the time.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_TIME);
                }
                mTvTime.setText("\u7b49\u5f85\u63a5\u901a");
            }
            initListener(context);
            mLayoutParams = new WindowManager.LayoutParams();

            // Android 8 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            mLayoutParams.format = PixelFormat.RGBA_8888;
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Not focusable and not touch modal, so key input and touches outside the bubble go to
            // the windows beneath.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            mLayoutParams.width = DensityUtil.dp2px(context, 82);
            mLayoutParams.height = DensityUtil.dp2px(context, 82);

            // Defaults apply only while no position is stored. Later shows reuse the position from
            // the last drag or snap, since mX and mY are static.
            if (mX == -1) {
                mX = ScreenUtil.getScreenWidth(context);
            }
            if (mY == -1) {
                mY = ScreenUtil.getScreenHeight(context) - DensityUtil.dp2px(context, 132);
            }
            //设置窗口初始停靠位置
            mLayoutParams.x = mX;
            mLayoutParams.y = mY;

            // addView throws without overlay permission. The catch then clears the manager, view
            // and pending tick so a later call can try again.
            mWindowManager.addView(mView, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            mWindowManager = null;
            mView = null;
            mHandler.removeMessages(MSG_TIME);
        }
    }

    /**
     * 更新时间
     */
    private void updateTime() {
        // dismissWindow clears mTvTime and mContext, so any late tick stops here.
        if (mContext == null || mTvTime == null) {
            return;
        }
        // Advances one second per tick and requeues the next tick, keeping a single pending
        // message.
        mTime++;
        mTvTime.setText(getShowTime(mTime));
        if (mHandler != null) {
            //更新时间
            mHandler.removeMessages(MSG_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        }
    }

    /**
     * 更新view 位置
     */
    private void updateViewLayout() {
        // Returns quietly once dismissWindow has cleared the view, so a snap animation still
        // running stops moving anything.
        if (mView == null || mLayoutParams == null) {
            return;
        }
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    /**
     * 消失窗口
     */
    public void dismissWindow() {
        if (mWindowManager == null || mView == null) {
            return;
        }
        // Detaches the view synchronously before the references are dropped.
        mWindowManager.removeViewImmediate(mView);
        // Nulling the manager and view lets the next showWindow pass its guard and build a new
        // window.
        mWindowManager = null;
        mView = null;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TIME);
        }
        mTvTime = null;
        mContext = null;
    }

    /**
     * 设置是否展示
     *
     * @param isShow 是否展示
     */
    public void isShowWindow(boolean isShow) {
        // Only toggles visibility; the window stays added and keeps its position.
        if (mView == null) {
            return;
        }
        if (isShow) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示窗口
     *
     * @param context  context
     * @param listener listener
     */
    public void showPermissionWindow(Context context, OnPermissionListener listener) {
        // Permission is rechecked on every call. When it is missing, the listener is told instead
        // of the window being added.
        if (VoiceCallWindowUtils.getInstance().applyOrShowFloatWindow(context)) {
            showWindow(context);
        } else {
            listener.showPermissionDialog();
        }
    }

    /**
     * Implemented by VoiceCallWindowShowService, which turns the callback into a broadcast.
     */
    interface OnPermissionListener {
        /**
         * 设置权限弹窗
         */
        void showPermissionDialog();
    }
}
