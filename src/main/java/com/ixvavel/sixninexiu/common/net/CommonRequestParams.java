/*
 * Collects the string names of HTTP request parameters as constants, grouped by kind of request
 * into top-level names and nested login, account, room daily and room gift groups. Interface
 * fields are implicitly public static final, so the repeated modifiers change nothing, and callers
 * read values such as CommonRequestParams.UserLoginParams.codeParam.
 */
package com.ixvavel.sixninexiu.common.net;

public interface CommonRequestParams {

    public static final String tokenParam = "token";
    public static final String imeiParam = "imei";
    public static final String reqTimeParam = "reqtime";
    public static final String osParam = "os";
    public static final String channelParam = "channel";
    public static final String subChannelParam = "subchannel";
    public static final String cidParam = "cid";
    public static final String nCodeParam = "ncode";
    public static final String uidParam = "uid";

    public interface UserLoginParams {
        public static final String openIdParam = "openid";
        public static final String sourceParam = "source";
        public static final String accessTokenParam = "accesstoken";
        public static final String signParam = "sign";
        public static final String mobileParam = "mobile";
        public static final String mdkParam = "mdk";
        public static final String codeParam = "code";
        public static final String inviteCodeParam = "icode"; // 邀请码
        public static final String nicknameParam = "nickname";
        public static final String headImageParam = "headimage";
        public static final String sessionParam = "session";
    }

    public interface AccountParams {
        public static final String accountNameParam = "accountname";
        public static final String passwordParam = "password";
    }

    public interface RoomDailyParams {
        public static final String ridParam = "rid";
        public static final String dayParam = "day";
        public static final String timeParam = "time";
    }
    
    /**
     * Its ridParam repeats the one in RoomDailyParams with the same value rid; the enclosing
     * interface names keep the two from clashing, so either can be used.
     */
    public interface RoomGiftParams {
        public static final String ridParam = "rid";
        public static final String gidParam = "gid";
        public static final String countParam = "count";
        public static final String dstUidParam = "dstuid";
        public static final String thdUidParam = "thduid";
        public static final String isStockParam = "isstock";
    }
}
