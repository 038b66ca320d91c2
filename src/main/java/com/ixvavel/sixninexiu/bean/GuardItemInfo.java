/*
 * Wraps a list of GuardItem as data without extending BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class GuardItemInfo implements Serializable {
    private List<GuardItem> data;

    public List<GuardItem> getData() {
        return data;
    }
}
