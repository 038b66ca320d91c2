/*
 * Pairs a uid with a level name and a mobile level URL, returning a fixed default title whenever
 * the name is unset.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

/**
 * 主播自定义等级信息Bean类
 */
public class UserCustomLevel {
    private long uid;//主播uid
    private String levelName;
    private String mobileLevelUrl;

    public String getLevelName() {
        // The fallback applies to null and "" alike, but toString prints the raw field.
        return TextUtils.isEmpty(levelName) ? "自封神" : levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * The levelUrl accessors read and write mobileLevelUrl.
     */
    public String getLevelUrl() {
        return mobileLevelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.mobileLevelUrl = levelUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserCustomLevel{"
                + "uid=" + uid
                + "levelName=" + levelName + ", "
                + "levelUrl='" + mobileLevelUrl
                + "'}";
    }
}
