/*
 * BaseResultInfo subclass whose payload is an ArrayList of AnchorInfo, returned as that concrete
 * type.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class SingleTypeResultInfo extends BaseResultInfo {
    private ArrayList<AnchorInfo> data;

    public ArrayList<AnchorInfo> getData() {
        return data;
    }
}
