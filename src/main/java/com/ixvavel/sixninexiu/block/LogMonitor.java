/*
 * Watches for main-thread stalls from a background thread. start posts a dump task with a
 * one-second delay, and cancel removes it. If cancel does not come within that second, the task
 * runs on the log thread and writes the main thread's current stack to the error log. The single
 * instance is created when the class loads, which also starts the log thread.
 */
package com.ixvavel.sixninexiu.block;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * 监控卡顿日志输出
 */
public class LogMonitor {

    private static LogMonitor instance = new LogMonitor();

    private HandlerThread thread;
    // 日志线程Handler
    private Handler handler;

    // 1秒的超时时间
    private static final long TIMEOUT_MS = 1000L;

    // 卡顿时输出主线程信息
    private static Runnable timeoutDumpTask = new Runnable() {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] mainThread = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement s : mainThread) {
                sb.append(s.toString() + "\n");
            }
            Log.e("LogMonitor >> TimeOut", sb.toString());
        }
    };

    private LogMonitor() {
        thread = new HandlerThread("log");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static LogMonitor getInstance() {
        return instance;
    }

    /**
     * 判断日志线程消息队列中是否还有待执行的超时任务
     *
     * @return true表示有到时消息，函数还没有被执行
     */
    public boolean isPending() {
        return handler.hasCallbacks(timeoutDumpTask);
    }

    public void cancel() {
        handler.removeCallbacks(timeoutDumpTask);
    }

    /**
     * Calling start again before cancel queues a second copy of the task; cancel's removeCallbacks
     * drops every pending copy at once.
     */
    public void start() {
        //将超时任务丢到日志线程消息队列等待执行
        handler.postDelayed(timeoutDumpTask, TIMEOUT_MS);
    }
}
