/*
 * Result type that adds a list of DynamicAboutMeInfo items to the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class DynamicAboutMeInfoResult extends BaseResultInfo {
    private List<DynamicAboutMeInfo> data;

    public List<DynamicAboutMeInfo> getData() {
        return data;
    }
}
