/*
 * Serializable payload of an int count and two AnchorInfo lists, list and recommend; count is a
 * separate field, not derived from either list's size.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {
    private int count;
    private List<AnchorInfo> list;
    private List<AnchorInfo> recommend;

    public int getCount() {
        return count;
    }

    public List<AnchorInfo> getList() {
        return list;
    }

    public List<AnchorInfo> getRecommend() {
        return recommend;
    }
}
