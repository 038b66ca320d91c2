/*
 * Same shape as the attention result: a bare list of VideoRoomBean.VideoInfo in data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class MicroVideoHallBean extends BaseResultInfo {
    private List<VideoRoomBean.VideoInfo> data;

    public List<VideoRoomBean.VideoInfo> getData() {
        return data;
    }
}
