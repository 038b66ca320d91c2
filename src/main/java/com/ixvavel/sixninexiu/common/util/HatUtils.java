package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;

/**
 * The hat drawn over the seat that holds the most heart value on each side of a voice room. A hat
 * has an icon; it has no level text or colour (-1 and "" mean none).
 */
public class HatUtils {

    private HatUtils() {
    }

    public static int getDownHatIcon(GrapHatInfoBean info) {
        return info == null ? -1 : R.drawable.icon_grab_hat_down;
    }

    public static int getUpHatIcon(GrapHatInfoBean info) {
        return info == null ? -1 : R.drawable.icon_grab_hat_up;
    }

    public static int getDownHatColor(GrapHatInfoBean info) {
        return -1;
    }

    public static int getUpHatColor(GrapHatInfoBean info) {
        return -1;
    }

    public static String getDownHatText(GrapHatInfoBean info) {
        return "";
    }

    public static String getUpHatText(GrapHatInfoBean info) {
        return "";
    }
}
