/*
 * Adds an S9PKDataBean payload, held under data, to BaseResultInfo's fields.
 */
package com.ixvavel.sixninexiu.bean;

public class S9PKDataInfo extends BaseResultInfo {

    private S9PKDataBean data;

    public S9PKDataBean getData() {
        return data;
    }

    public void setData(S9PKDataBean data) {
        this.data = data;
    }
}
