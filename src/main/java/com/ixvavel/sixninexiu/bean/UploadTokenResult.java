/*
 * BaseResultInfo subclass whose payload is a list of UploadToken pairs.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class UploadTokenResult extends BaseResultInfo {
    private List<UploadToken> data;

    public List<UploadToken> getData() {
        return data;
    }
}
