/*
 * Serializable wrapper whose getData returns the stored list of ReadAnchorInfo records itself.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class ReadResultInfo implements Serializable {
    private List<ReadAnchorInfo> data;

    public List<ReadAnchorInfo> getData() {
        return data;
    }
}
