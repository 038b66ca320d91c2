/*
 * BaseResultInfo subclass carrying a PersonalInfoBean payload, read via getData.
 */
package com.ixvavel.sixninexiu.bean;

public class PersonalInfoResult extends BaseResultInfo {
    private PersonalInfoBean data;

    public PersonalInfoBean getData() {
        return data;
    }
}
