package com.ixvavel.sixninexiu.gamebuttjoint;

/**
 * Names of the game apps that the game centre installs.
 */
public class GameValue {
    /** 果冻游戏大厅 */
    public static final String GUODONG_APK_PACKNAME = "com.ixvavel.guodong";
}
