/*
 * Holds gifts as a list of lists, built from JSON by objectFromData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class GiftInfoResultInfo implements Serializable {
    private List<List<GiftInfo>> data;

    public static GiftInfoResultInfo objectFromData(String str) {
        // Malformed JSON makes Gson's fromJson throw rather than return null.
        return new com.google.gson.Gson().fromJson(str, GiftInfoResultInfo.class);
    }

    public List<List<GiftInfo>> getData() {
        return data;
    }
}
