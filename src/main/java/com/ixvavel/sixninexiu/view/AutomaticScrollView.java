/*
 * Scrolls its content back and forth endlessly, one pixel every 30 ms, driven by messages to a
 * Handler. Message 0 moves down until the viewport's bottom reaches the content height, then
 * schedules message 1. Message 1 moves up until the scroll offset is 0, then schedules message 0
 * again. startAutoScroll records both heights after measurement and jumps halfway before starting.
 * Detaching clears pending work and drops the handler, after which startAutoScroll does nothing.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

public class AutomaticScrollView extends NestedScrollView {
    /**
     * 可视区高度 = getMeasuredHeight()的高度
     */
    private int viewportHeight = 0;
    /**
     * 内容高度 = ImageView的高度
     */
    private int contentHeight = 0;

    /**
     * 控制滑动的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            //开始向下滑动
            if (msg.what == 0) {
                //如果可视区高度 + 滑动的高度 < 内容的总高度就继续向下滑动
                if ((getScrollY() + viewportHeight) < contentHeight) {
                    scrollBy(0, 1);
                    removeCallbacksAndMessages(0);
                    sendEmptyMessageDelayed(0, 30);
                } else if ((getScrollY() + viewportHeight) == contentHeight) {//滑动到底部的时候向上滑动。
                    //先清除标志为0的所有handler
                    removeCallbacksAndMessages(0);
                    //发送一个最新的handler
                    sendEmptyMessageDelayed(1, 30);
                }
            } else if (msg.what == 1) {//开始向上滑动
                // The scroll happens before the check, and NestedScrollView clamps at 0, so
                // reaching the top flips the direction.
                scrollBy(0, -1);
                if (getScrollY() == 0) {//滑动到头部的时候向下再滑动
                    //先清除标志为1的所有的handler
                    removeCallbacksAndMessages(1);
                    sendEmptyMessageDelayed(0, 30);
                } else {//继续向上滑动
                    //先清除标志为1的所有的handler
                    removeCallbacksAndMessages(1);
                    sendEmptyMessageDelayed(1, 30);
                }
            }
        }
    };

    public AutomaticScrollView(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    public AutomaticScrollView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutomaticScrollView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollHandler != null) {
            //清除所有标志的所有的handler
            scrollHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null makes any later startAutoScroll call return immediately.
            scrollHandler = null;
        }
    }

    /**
     * 开启滚动
     */
    public void startAutoScroll(ImageView imageView) {
        //控制器为空则直接返回
        if (scrollHandler == null) {
            return;
        }
        //投递到Handler中执行，此时已完成测量
        scrollHandler.post(new Runnable() {
            @Override
            public void run() {
                viewportHeight = getMeasuredHeight();//可视区域的高度
                contentHeight = imageView.getMeasuredHeight();//内容的高度
                //先执行一个滚动的动作,自定义两个参数分别是x,y轴上的滚动
                scrollBy(0, contentHeight / 2);//移动到一半处再开始移动
                //开始向下滑动
                scrollHandler.sendEmptyMessageDelayed(0, 30);
            }
        });
    }
}
