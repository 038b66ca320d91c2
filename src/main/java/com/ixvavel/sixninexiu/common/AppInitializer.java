package com.ixvavel.sixninexiu.common;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * Closes the app's open screens (all but the main tabs) before the app starts over at the main
 * tabs, as after the auto-start permission has been granted.
 */
public class AppInitializer {

    /**
     * The main screen stays open, and every other open screen is finished.
     */
    public static void tearDownApp() {
        NineShowApplication.getInstance().finishActivitiesExceptMain();
    }
}
