/*
 * BaseResultInfo subclass whose payload is a list of SongEntity rows.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class SongListResultInfo extends BaseResultInfo {
    private List<SongEntity> data;

    public List<SongEntity> getData() {
        return data;
    }
}
