/*
 * Adds an S9PKCardBean payload, held under data, to the fields inherited from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

public class S9PKCardDataBean extends BaseResultInfo {

    private S9PKCardBean data;

    public S9PKCardBean getData() {
        return data;
    }

    public void setData(S9PKCardBean data) {
        this.data = data;
    }

}
