package com.ixvavel.sixninexiu.common.util;

import android.graphics.Color;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;

/**
 * The hat drawn over the seat that holds the most heart value on each side of a voice room: an
 * icon, and while the hat has a level, its level ("Lv.2") on the side's colour (the seat colours of
 * the view holders: red for seats 1-4, blue for seats 5-8). -1 and "" mean nothing to draw.
 */
public class HatUtils {

    /**
     * Red for the up side, blue for the down side.
     */
    private static final int UP_COLOR = Color.parseColor("#EF5256");
    private static final int DOWN_COLOR = Color.parseColor("#4E5EE3");

    private HatUtils() {
    }

    /**
     * The icon shows whenever info is present, even at level 0. Colour and text need level 1 or
     * more.
     */
    public static int getDownHatIcon(GrapHatInfoBean info) {
        return info == null ? -1 : R.drawable.icon_grab_hat_down;
    }

    public static int getUpHatIcon(GrapHatInfoBean info) {
        return info == null ? -1 : R.drawable.icon_grab_hat_up;
    }

    public static int getDownHatColor(GrapHatInfoBean info) {
        return info == null || info.getDownHatLevel() <= 0 ? -1 : DOWN_COLOR;
    }

    public static int getUpHatColor(GrapHatInfoBean info) {
        return info == null || info.getUpHatLevel() <= 0 ? -1 : UP_COLOR;
    }

    public static String getDownHatText(GrapHatInfoBean info) {
        // Level 2 gives "Lv.2"; 0 or below gives "".
        return info == null || info.getDownHatLevel() <= 0 ? "" : "Lv." + info.getDownHatLevel();
    }

    public static String getUpHatText(GrapHatInfoBean info) {
        return info == null || info.getUpHatLevel() <= 0 ? "" : "Lv." + info.getUpHatLevel();
    }
}
