/*
 * Result type whose data is a single read-only String.
 */
package com.ixvavel.sixninexiu.bean;

public class GiftVertionBean extends BaseResultInfo {
    private String data;

    public String getData() {
        return data;
    }
}
