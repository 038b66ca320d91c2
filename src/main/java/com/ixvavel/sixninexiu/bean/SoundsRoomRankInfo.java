/*
 * BaseResultInfo subclass whose payload is a single string, left for callers to interpret.
 */
package com.ixvavel.sixninexiu.bean;

public class SoundsRoomRankInfo extends BaseResultInfo {
    private String data;

    public String getData() {
        return data;
    }
}
