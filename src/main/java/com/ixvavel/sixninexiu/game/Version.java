package com.ixvavel.sixninexiu.game;

import java.io.Serializable;

/**
 * One game of the game centre, as the server lists it (GameCenterHelper): a web game opened in the
 * room (game_url) or an app to download (down_url, package_name, version_code).
 */
public class Version implements Serializable {

    /**
     * GameCenterHelper.onClick does not read game_type: a non-empty game_url alone makes a game a
     * web game.
     */
    public static final int GAME_TYPE_APP = 1;
    public static final int GAME_TYPE_WEB = 2;

    private String gameId;
    private String game_name;
    private String icon_url;
    private int game_type;
    private int limitlevel;
    private int remainTime;
    private String game_url;
    private int show_type;
    private String down_url;
    private String package_name;
    private int version_code;

    public String getGameId() {
        return gameId;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getGame_type() {
        return game_type;
    }

    public int getLimitlevel() {
        return limitlevel;
    }

    public int getRemainTime() {
        return remainTime;
    }

    /**
     * remainTime is the only field with a setter; the others keep what the object was built with.
     */
    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getGame_url() {
        return game_url;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }
}
