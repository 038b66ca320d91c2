/*
 * Builds the push-related permission names by putting BuildConfig.APPLICATION_ID in front of fixed
 * suffixes, so each name follows the application id.
 */
package com.ixvavel.sixninexiu;

/**
 * 权限配置路径字符串
 */
public final class Permissions {

    /**
     * 推送相关权限
     */
    public static final class PushPermissions {
        public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
        //小米
        public static final String MIPUSH_RECEIVE = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";

        public static final String PUSH_MESSAGE = BuildConfig.APPLICATION_ID + ".push.permission.MESSAGE";
        public static final String PROCESS_PUSH_MSG = BuildConfig.APPLICATION_ID + ".permission.PROCESS_PUSH_MSG";
    }

}
