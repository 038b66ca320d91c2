/*
 * BaseResultInfo subclass whose getData returns a single ShareInfo payload.
 */
package com.ixvavel.sixninexiu.bean;

public class ShareVideoResult extends BaseResultInfo {
    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }
}
