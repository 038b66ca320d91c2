package com.ixvavel.sixninexiu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixvavel.sixninexiu.common.AppPrefs;

/**
 * Counts the started activities to tell the app's foreground from its background, and keeps the
 * time the app has been in use (teens mode reads the total from AppPrefs).
 */
public class NSActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {
        void onForeground();

        void onBackground();
    }

    private AppStatusListener appStatusListener;
    private int startedCount;
    /**
     * Set at construction so that a save before the first start counts from creation.
     */
    private long appStartTime = System.currentTimeMillis();

    public void setOnAppStatusListener(AppStatusListener listener) {
        appStatusListener = listener;
    }

    public void setAppStartTime(long time) {
        appStartTime = time;
    }

    /**
     * Adds the time since the last start or save to the stored usage total and restarts the clock.
     */
    public void saveTodayPlayTime(Context context) {
        long now = System.currentTimeMillis();
        AppPrefs prefs = AppPrefs.getInstance();
        // Math.max keeps a clock set backwards from lowering the total. With appStartTime 1000 and
        // now 61000, 60000 ms are added.
        prefs.setChildrenStatistics(prefs.getChildrenStatistics() + Math.max(0, now - appStartTime));
        // Restarting the clock means the next save adds only the time since this one, never the
        // same span twice.
        appStartTime = now;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1 started activities restarts the clock and
        // reports the foreground.
        if (startedCount++ == 0) {
            appStartTime = System.currentTimeMillis();
            if (appStatusListener != null) {
                appStatusListener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never goes below zero, so a stop without a counted start is ignored. The last
        // stop saves the usage before the listener hears of the background.
        if (startedCount > 0 && --startedCount == 0) {
            saveTodayPlayTime(activity);
            if (appStatusListener != null) {
                appStatusListener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
