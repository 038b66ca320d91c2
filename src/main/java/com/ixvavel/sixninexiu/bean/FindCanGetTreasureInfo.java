/*
 * Result type whose data is a list of TreasuresBean entries, each with a name, previewUrl, id and
 * type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FindCanGetTreasureInfo extends BaseResultInfo {
    private List<TreasuresBean> data;

    public List<TreasuresBean> getData() {
        return data;
    }

    public static class TreasuresBean implements Serializable {
        private String name;
        private String previewUrl;
        private int id;
        private int type;
        /**
         * itemType is a public field with no accessor and is separate from type. It stays 0 unless
         * something sets it directly.
         */
        public int itemType;

        public String getName() {
            return name;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }
}
