package com.tencent.qcloud.tim.uikit.utils;

import java.util.List;

public class ListUtil {

    /** The items joined with commas, e.g. [a, b] gives "a,b"; "" for a null or empty list. */
    public static String getListToString(List<String> list) {
        // An empty list also gives "", since the loop adds nothing.
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // A null item appears as "null".
            sb.append(s);
        }
        return sb.toString();
    }
}
