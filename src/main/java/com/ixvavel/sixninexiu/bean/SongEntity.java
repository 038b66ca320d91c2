/*
 * Serializable, read-only song row of nickname, original, songname, status and time, all strings;
 * time and status are text, so any numeric or date use needs parsing by the caller.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SongEntity implements Serializable {
    private String nickname;
    private String original;
    private String songname;
    private String status;
    private String time;

    public String getNickname() {
        return nickname;
    }

    public String getOriginal() {
        return original;
    }

    public String getSongname() {
        return songname;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
