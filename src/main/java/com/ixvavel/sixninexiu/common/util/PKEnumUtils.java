/*
 * Constants and enums shared by the PK code. TYPE_ values are PKData type codes and STATE_ values
 * tag the panel class in use, both read by LoginHelper's dispatch. MSG_DELAYED_PK is the message
 * id of its delayed panel retry. The enums and the package-private PkRenderer carry no logic.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.PkUserThmeBean;

import java.util.ArrayList;

/**
 * pk 枚举 常量
 */
public class PKEnumUtils {
    public static final int TYPE_3 = 3;
    public static final int TYPE_10 = 10;
    public static final int TYPE_6 = 6;
    public static final int TYPE_9 = 9;
    public static final int TYPE_31 = 31;
    public static final int TYPE_32 = 32;

    /**
     * LoginHelper stores STATE_1001 for types 9 and 10, STATE_1003 for 31 and 32, and STATE_1004
     * for 3; a changed value forces a new panel object.
     */
    public static final int STATE_1001 = 1001;
    public static final int STATE_1002 = 1002;
    public static final int STATE_1003 = 1003;
    public static final int STATE_1004 = 1004;

    /**
     * 延時類型PK
     */
    public static final int MSG_DELAYED_PK = 101;


    public enum PKTypeEnum {
        /**
         * 自己，对方
         */
        ONESELF, OPPOSITE;
    }

    /**
     * pk主题状态
     */
    public enum ColorTypeEnum {
        /**
         * 灰色主题，默认主题，我是MVP主题
         */
        GRAY, DEFAULT, MVP;
    }

    public enum UserNumber {
        /**
         * 人数标识，三人，十人
         */
        THREE,
        TEN, EXCEPTION;// 异常状态
    }

    public enum OrienTation {
        //左边右边
        LEFT, RIGHT, EXCEPTION;// 异常状态
    }

    public enum PhoneVideoType {
        SCREEN, FULLSCREEN;// 窄屏 ，全屏
    }

    interface PkRenderer {
        /**
         * 设置胜方 pk界面主题
         */
        void applyWinnerTheme(PKEnumUtils.PKTypeEnum pkTypeEnum, ColorTypeEnum colorTypeEnum, ArrayList<PkUserThmeBean> themeBeans);

        /**
         * 设置负方pk界面主题
         */
        void applyLoserTheme(PKEnumUtils.PKTypeEnum pkTypeEnum, ColorTypeEnum colorTypeEnum, ArrayList<PkUserThmeBean> themeBeans);
    }


}
