/*
 * Runs background tasks on one app-wide executor.
 */
package com.ixvavel.sixninexiu.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background threads.
 */
public class ThreadPool {

    private static ThreadPool instance;

    /**
     * Four fixed threads; further tasks wait in the queue. No shutdown is shown, so the threads
     * live as long as the process.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    private ThreadPool() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
