/*
 * A BaseResultInfo response carrying a list of AdvertiseInfo entries as its data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class AdvertiseResultInfo extends BaseResultInfo {
    private List<AdvertiseInfo> data;

    public List<AdvertiseInfo> getData() {
        return data;
    }
}
