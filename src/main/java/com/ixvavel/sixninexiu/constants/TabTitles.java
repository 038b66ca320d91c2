/*
 * Display titles for the app's tabs, held as static, reassignable strings.
 */
package com.ixvavel.sixninexiu.constants;

public class TabTitles {
    public static String homeTab = "主播主页";
    public static String hotTab = "热门";
    public static String followTab = "关注";
    public static String nearbyTab = "附近";
    public static String dynamicTab = "动态";
}
