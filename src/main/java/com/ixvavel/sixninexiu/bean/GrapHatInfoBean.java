package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Values come in up/down pairs: a maximum mic count and a hat level for each side. All four
 * default to 0.
 */
public class GrapHatInfoBean implements Serializable {
    private int downMaxMicNum;
    private int upMaxMicNum;
    /** The level of each side's hat (0: the hat has no level yet). */
    private int downHatLevel;
    private int upHatLevel;

    public int getDownHatLevel() {
        return downHatLevel;
    }

    public int getUpHatLevel() {
        return upHatLevel;
    }

    public int getDownMaxMicNum() {
        return downMaxMicNum;
    }

    public int getUpMaxMicNum() {
        return upMaxMicNum;
    }
}
