package com.ixvavel.sixninexiu.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the ranking lists.
 */
public class RankListUtils {

    /**
     * A new list holding the entries of list without the first occurrence of item; list itself
     * is left as it was.
     */
    public static <T> ArrayList<T> removeItem(List<T> list, T item) {
        ArrayList<T> rest = new ArrayList<>(list);
        // For a generic T this is remove(Object), matched by equals. An absent item leaves a plain
        // copy.
        rest.remove(item);
        return rest;
    }

    /**
     * A viewer count for display, counted in 万 from ten thousand on.
     */
    public static String formatCount(String count) {
        return CommonUtils.formatWanCount(count);
    }
}
