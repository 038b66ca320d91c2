/*
 * Result type carrying one RoomInfo as its data, on top of BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

public class EnterRoomResultInfo extends BaseResultInfo {
    private RoomInfo data;

    public RoomInfo getData() {
        return data;
    }
}
