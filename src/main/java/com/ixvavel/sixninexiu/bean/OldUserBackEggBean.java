/*
 * Wraps a description, an image string and an isMax int in data, implementing Serializable itself
 * rather than extending BaseResultInfo. isMax reads as 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class OldUserBackEggBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String desc;
        private int isMax;
        private String img;

        public String getDesc() {
            return desc;
        }

        public int getIsMax() {
            return isMax;
        }

        public String getImg() {
            return img;
        }
    }
}
