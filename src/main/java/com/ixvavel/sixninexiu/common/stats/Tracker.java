package com.ixvavel.sixninexiu.common.stats;

import android.content.Context;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;

/**
 * The install-attribution tracker, run once per install (until AppPrefs' vf flag is set): it fixes
 * the channel the install is attributed to (chAn) and stores it, so later starts read it back. An
 * ad-attribution service is not rebuilt here: the install is attributed to the app's own channel.
 */
public class Tracker {

    private static Tracker instance;

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void init(Context context, String channel) {
        // A null channel is stored as the empty string, so neither the prefs nor chAn ever hold
        // null.
        String attributed = channel == null ? "" : channel;
        AppPrefs.getInstance().setChAn(attributed);
        // vf is set only after the channel is stored; once it is set, later starts read the
        // channel back instead of running the tracker.
        AppPrefs.getInstance().setVf(true);
        // The in-memory copy is set too, so this run uses the channel without reading the prefs
        // again.
        NineShowApplication.chAn = attributed;
    }
}
