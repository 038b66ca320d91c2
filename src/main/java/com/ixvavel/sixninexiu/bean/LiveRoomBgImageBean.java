package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveRoomBgImageBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
        }
    }
}
