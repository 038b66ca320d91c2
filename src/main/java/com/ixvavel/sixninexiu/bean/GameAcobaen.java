/*
 * Result type whose data wraps one ArrayList of AnchorInfo named dazzle, which getDazzle returns
 * directly without copying.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameAcobaen extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ArrayList<AnchorInfo> dazzle;

        public ArrayList<AnchorInfo> getDazzle() {
            return dazzle;
        }
    }
}
