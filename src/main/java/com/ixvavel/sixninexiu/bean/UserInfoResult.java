/*
 * Response wrapper whose data member holds one UserBase, read through getData.
 */
package com.ixvavel.sixninexiu.bean;

public class UserInfoResult extends BaseResultInfo {
    private UserBase data;

    public UserBase getData() {
        return data;
    }
}
