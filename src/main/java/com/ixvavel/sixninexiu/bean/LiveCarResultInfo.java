/*
 * Wraps a list of LiveCar entries; unlike most results here, it does not extend BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class LiveCarResultInfo implements Serializable {
    private List<LiveCar> data;

    public List<LiveCar> getData() {
        return data;
    }
}
