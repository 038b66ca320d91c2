/*
 * One ranking entry made of a nickname, a head image address and a long heat count, all read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorVideoHot implements Serializable {
    private String nickname;
    private long hotnum;
    private String headimage;

    public String getNickname() {
        return nickname;
    }

    public long getHotnum() {
        return hotnum;
    }

    public String getHeadimage() {
        return headimage;
    }
}
