/*
 * Adds an ActiveGuildGameResult payload to the fields of BaseResultInfo; data is null until
 * setData is called.
 */
package com.ixvavel.sixninexiu.bean;

public class ActiveGuildGameData extends BaseResultInfo {

    private ActiveGuildGameResult data;


    public ActiveGuildGameResult getData() {
        return data;
    }

    public void setData(ActiveGuildGameResult data) {
        this.data = data;
    }

}
