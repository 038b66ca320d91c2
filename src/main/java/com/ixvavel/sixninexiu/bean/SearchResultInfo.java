/*
 * Serializable wrapper whose getData returns a single SearchInfo payload.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SearchResultInfo implements Serializable {
    private SearchInfo data;

    public SearchInfo getData() {
        return data;
    }
}
