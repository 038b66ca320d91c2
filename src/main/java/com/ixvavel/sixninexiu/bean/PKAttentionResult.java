/*
 * Holds a response whose data carries a single isFollow int, which reads as 0 when not filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKAttentionResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int isFollow;

        public int getIsFollow() {
            return isFollow;
        }
    }
}
