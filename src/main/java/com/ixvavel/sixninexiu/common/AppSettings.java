/*
 * A lazily built singleton opens one PrefsStore named app_settings on
 * NineShowApplication.appContext, so that context has to be set before the first getInstance call.
 * Each getter and setter pair reads or writes one fixed key.
 */
package com.ixvavel.sixninexiu.common;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.PrefsStore;

/**
 * Settings that the game pages keep between visits (the sweet-hand game's guide state), in their
 * own "app_settings" store.
 */
public class AppSettings {
    private static final String PREFS_NAME = "app_settings";
    private static AppSettings instance;
    private final PrefsStore prefs;

    private AppSettings() {
        prefs = new PrefsStore(NineShowApplication.appContext, PREFS_NAME);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Keys are fixed strings, so renaming one leaves values stored under the old name unread.
     */
    public void setSweetHandIsNew(int isNew) {
        prefs.put("sweet_hand_is_new", isNew);
    }

    public int getSweetHandIsNew() {
        // Passes 1 as the default, while the explain and today counters below pass 0.
        return prefs.get("sweet_hand_is_new", 1);
    }

    public void setSweetHandExplainNum(int explainNum) {
        prefs.put("sweet_hand_explain_num", explainNum);
    }

    public int getSweetHandExplainNum() {
        return prefs.get("sweet_hand_explain_num", 0);
    }

    public void setSweetHandTodayNum(int todayNum) {
        prefs.put("sweet_hand_today_num", todayNum);
    }

    public int getSweetHandTodayNum() {
        return prefs.get("sweet_hand_today_num", 0);
    }
}
