/*
 * Adds a nested data object to the inherited code and message; the data object's list holds the
 * photo entries. getList hands back the stored list itself, not a copy.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorPhotoDatas extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AnchorPhotoInfo> list;

        public List<AnchorPhotoInfo> getList() {
            return list;
        }
    }
}
