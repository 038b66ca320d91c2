/*
 * String constants used as event keys; each value is the constant's name in lower case, so keys
 * stay distinct as long as the names do.
 */
package com.ixvavel.sixninexiu.common.q;

public class EventNames {

    public static final String EVENT_PRE_CHANGE_FRAME = "event_pre_change_frame";
    /**
     * 即将改变当前直播间勋章
     */
    public static final String EVENT_PRE_CHANGE_BADGE = "event_pre_change_badge";
    public static final String EVENT_SHOW_DEFAULT_BADGE = "event_show_default_badge";
    /**
     * 贡献榜、主播榜关注后刷新榜单
     */
    public static final String EVENT_RANK_FOLLOW_STATE_CHANGE = "event_rank_follow_state_change";
}
