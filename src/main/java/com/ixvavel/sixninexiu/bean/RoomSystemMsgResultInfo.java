/*
 * Serializable wrapper exposing one RoomSystemMsgResult payload through getData and nothing else.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class RoomSystemMsgResultInfo implements Serializable {
    private RoomSystemMsgResult data;

    public RoomSystemMsgResult getData() {
        return data;
    }
}
