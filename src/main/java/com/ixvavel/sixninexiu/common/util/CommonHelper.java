package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ActivityInformation;

/**
 * Callbacks shared by the live rooms.
 */
public class CommonHelper {

    /** A tap on one of the room's activity banners. */
    public interface ActivityClickListener {
        void onActivityInformation(ActivityInformation activityInformation);
    }
}
