/*
 * Animates this layout's width from its current layout width up to the screen width. A Timer
 * thread advances the width and posts each new value to a Handler, which applies it with
 * setLayoutParams. start derives a fixed step from the total time and the refresh interval and
 * replaces any earlier timer. When the width reaches the maximum it wraps to 0 and grows again.
 * stop cancels the timer and resets the counter but does not change the view's applied width.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class BothLineProgress extends LinearLayout {
    //进度结束的时候的一个回调监听
    private OnFinishListener finishListener;
    /**
     * Created without a Looper argument, so the width updates run on the thread that built the
     * view.
     */
    private Handler handler = new Handler();
    private ViewGroup.LayoutParams layoutParams = null;
    private float currentWidth = 0;//当前的进度（当前已经走到的宽度）
    private float maxWidth = 0;   //最大的进度（屏幕宽度）
    private float stepWidth = 1;  //每次递增的步进值
    private boolean running = true;
    private Context context;

    //计时器
    private Timer timer;
    private TimerTask timerTask;

    public BothLineProgress(Context context) {
        super(context);
        this.context = context;
        //初始化最大宽度
        initMaxWidth();
    }

    public BothLineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化最大宽度
        initMaxWidth();
    }

    public BothLineProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化最大宽度
        initMaxWidth();
    }

    //设置一个进度结束的监听
    public void setOnFinishLisenter(OnFinishListener finishLisenter) {
        this.finishListener = finishLisenter;
    }

    //初始化最大的进度，即进度走向的最大宽度
    private void initMaxWidth() {
        // Read once per construction, so the maximum is the screen width at that moment.
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;//将最大值设置为屏幕的宽度
    }

    //停止
    public void stop() {
        //先取消定时器任务
        if (timerTask != null) {
            timerTask.cancel();
        }
        //再取消定时任务的执行
        if (timer != null) {
            timer.cancel();
        }
        // Only the counter resets; the next start reads the starting width back from the layout
        // params.
        currentWidth = 0;
        running = true;
    }

    /**
     * 开始进度动画
     *
     * @param time     从当前宽度走到最大宽度的总时长
     * @param interval 刷新间隔
     */
    public void start(long time, int interval) {
        //如果间隔的时间小于1,则说明这是负数或者是0
        if (interval < 1) interval = 10;
        //获取当前控件的布局参数
        layoutParams = getLayoutParams();
        //获取到当前的宽度
        currentWidth = layoutParams.width; //当前宽度

        //每次步进值 = （最大宽度 - 当前宽度）/（总时长 / 间隔时间）
        //如果总的是3s 每次时间为10ms  (maxWidth-currentWidth)/(3s/10ms)
        stepWidth = (maxWidth - currentWidth) / ((float) time / (float) interval);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //先取消定时器任务
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new ProgressTask();
        //以interval为间隔轮询执行
        timer.schedule(timerTask, 0, interval);

    }

    //一个进度完成时候的一个监听
    public interface OnFinishListener {
        void onFinish();
    }

    private class ProgressTask extends TimerTask {
        @Override
        public void run() {
            //如果运行中
            if (running) {
                // The check comes before adding, so the width can pass maxWidth by up to one step
                // before wrapping to 0.
                if (currentWidth >= maxWidth) {
                    currentWidth = 0;
                } else {
                    currentWidth += stepWidth;//增加一个步进值
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //每次增加一个步进值
                        layoutParams.width = (int) currentWidth;
                        //应用新的宽度
                        setLayoutParams(layoutParams);
                    }
                });
            } else { //不再运行时回调外面的接口
                if (finishListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishListener.onFinish();//表示当前的任务已经完成了，
                        }
                    });
                    //取消定时器和定时任务
                    timerTask.cancel();
                    timer.cancel();
                }
            }
        }

    }
}
