/*
 * Extends BaseResultInfo with a single imgurl string that has no setter.
 */
package com.ixvavel.sixninexiu.bean;

public class MBPhoneLiveInfo extends BaseResultInfo {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
