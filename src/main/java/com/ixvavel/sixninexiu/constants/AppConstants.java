/*
 * Shared static settings: a WeChat app id and integer codes named for their values, all public,
 * non-final and reassignable while the app runs.
 */
package com.ixvavel.sixninexiu.constants;

public class AppConstants {

    //微信appId
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeThree = 3;



    public static int typeSix = 6;


    public static int typeTwentyFour = 24;
    public static int typeTwentyFive = 25;
    public static int typeTwentySeven = 27;

    public static int pending = 0x0;

    public static int typeOneTen = 110;
    public static int typeOneTwentySix = 126;


}
