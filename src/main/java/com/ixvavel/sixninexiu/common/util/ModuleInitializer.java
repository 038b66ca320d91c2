/*
 * Stores rating-prompt bookkeeping in one SharedPreferences file: a recorded version, a rating
 * value and the first-use time. Whichever accessor runs first opens the file and caches the
 * handle, and every accessor opens it if the handle is still null. NineShowApplication.appContext
 * must therefore be set before any of them is called. initModules writes the first-use time only
 * when none is stored yet.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.application.NineShowApplication;

public class ModuleInitializer {
    /**
     * Cached handle shared by all accessors; mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs;
    private static int ratingShowCount = 0;
    private static final int DEFAULT_INTERVAL = 120;

    public static void setRecShowVersion(int recShowVersion) {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("recShowVersion", recShowVersion);
        // commit writes synchronously on the calling thread, so the value is persisted by the time
        // this method returns.
        edit.commit();
    }

    public static int getRecShowVersion() {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        return prefs.getInt("recShowVersion", 0);
    }

    public static int getUseRating() {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        return prefs.getInt("useRating", 0);
    }

    public static void setUseRating(int rating) {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("useRating", rating);
        edit.commit();

    }

    public static void setFirstUseTime(long time) {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("firstUseTime", time);
        edit.commit();
    }

    public static long getFirstUseTime() {
        if (prefs == null){
            prefs = NineShowApplication.appContext.getSharedPreferences("IS_SHOW_RATING_DIALOG", 0);
        }
        return prefs.getLong("firstUseTime", 0);
    }
    /**
     * Records the first use of the app, once; the rating prompt counts from it.
     */
    public static void initModules() {
        // getFirstUseTime returns 0 until a time is stored, so only the first call records the
        // current millis. Later calls keep the stored value.
        if (getFirstUseTime() == 0) {
            setFirstUseTime(System.currentTimeMillis());
        }
    }

    public static boolean isRatingEnabled() {
        return false;
    }

    public static void reset() {

    }
}
