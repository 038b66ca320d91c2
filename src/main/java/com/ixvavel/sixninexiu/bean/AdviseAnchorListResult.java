/*
 * Wraps a list of AdviseAnchorInfo as data. Unlike the other result types here, it does not extend
 * BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AdviseAnchorListResult implements Serializable {
    private List<AdviseAnchorInfo> data;

    public List<AdviseAnchorInfo> getData() {
        return data;
    }
}
