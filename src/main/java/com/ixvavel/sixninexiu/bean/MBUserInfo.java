/*
 * Wraps a single UserBase directly as data, without a nested DataBean.
 */
package com.ixvavel.sixninexiu.bean;

public class MBUserInfo extends BaseResultInfo {
    private UserBase data;

    public UserBase getData() {
        return data;
    }
}
