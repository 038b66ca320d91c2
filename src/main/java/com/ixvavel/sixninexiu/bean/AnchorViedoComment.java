/*
 * Read-only record of one video comment: its numeric id, text and add time, the commenter's
 * nickname and head image, and a second nickname in tonickname.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorViedoComment implements Serializable {
    /**
     * addtime is kept as text, so sorting by it compares strings, not times.
     */
    private String addtime;
    private int commentid;
    private String content;
    private String headimage;
    private String nickname;
    private String tonickname;

    public String getAddtime() {
        return addtime;
    }

    public int getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTonickname() {
        return tonickname;
    }
}
