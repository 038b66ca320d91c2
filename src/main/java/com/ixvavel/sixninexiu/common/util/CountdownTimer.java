/*
 * Runs a countdown on an Android Handler: start() fixes a deadline from
 * SystemClock.elapsedRealtime() and posts one tick message. Each tick works out the time left,
 * reports it through the listener and posts the next tick so ticks stay on the interval. Once the
 * time left goes negative, the listener's onFinish runs and pending ticks are removed. restart()
 * swaps in a new duration and deadline. Tick handling and start() both synchronize on the timer
 * instance.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountdownTimer {
    private long millisInFuture;
    private final long interval;
    private static final int MSG_TICK = 1;

    private long deadline;
    private TickListener listener;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                final long millisLeft = deadline - SystemClock.elapsedRealtime();
                // Only a negative remainder finishes, so exactly zero still gets a last onTick(0).
                // For example, with deadline 5000 and now 5000 the tick reports 0, and the next
                // tick sees a negative value and finishes.
                if (millisLeft < 0) {
                    onFinished();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (listener != null)
                        listener.onTick(millisLeft);

                    // take into account user's onTick taking time to
                    // execute
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += interval;

                    // The delay is measured from when this tick began, and whole intervals are
                    // added while it is negative. With interval 1000 and an onTick that takes 2500
                    // ms, the delay goes from -1500 to -500 to 500, so one tick is skipped rather
                    // than fired late.
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    public interface TickListener {
        void onTick(long millis);

        void onFinish();
    }

    public CountdownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    /**
     * Only the pending tick is removed; deadline and millisInFuture are left as they are.
     */
    public final void cancelTimer() {
        handler.removeMessages(MSG_TICK);
    }

    /**
     * The listener is told first, and then any queued tick is cleared so no tick follows the
     * finish.
     */
    public void onFinished() {
        if (listener != null)
            listener.onFinish();
        cancelTimer();
    }

    /**
     * 开启倒计时
     */
    public final synchronized CountdownTimer start() {
        // A zero or negative duration finishes at once without posting a tick.
        if (millisInFuture <= 0) {
            onFinished();
            return this;
        }
        deadline = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick is sent without delay, so onTick fires almost at once with close to the
        // full duration.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * 重新开始倒计时
     */
    public void restart(long millisInFuture) {
        // The old tick chain is cleared before the new deadline is set, so two chains never post
        // ticks side by side. Unlike start(), a non-positive value is not checked here; the first
        // tick then reports 0 or finishes.
        cancelTimer();
        this.millisInFuture = millisInFuture;
        this.deadline = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }
}
