/*
 * A BaseResultInfo response whose data is a list of CommentData entries.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class AnchorDetailResult extends BaseResultInfo {
    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }
}
