/*
 * Read-only short form of a comment. It holds the text, the author's nickname, guard id and owner
 * flag, the same three values for the target, and the target's uid.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicCommentSimple implements Serializable {
    private String content;
    private int guardgid;
    private int isowner;
    private String nickname;
    private int toguardgid;
    private int toisowner;
    private String tonickname;
    /**
     * touid is a String here, while CommentData stores touid as a long, so moving a value between
     * the two needs parsing.
     */
    private String touid;

    public String getContent() {
        return content;
    }

    public int getGuardgid() {
        return guardgid;
    }

    public int getIsowner() {
        return isowner;
    }

    public String getNickname() {
        return nickname;
    }

    public int getToguardgid() {
        return toguardgid;
    }

    public int getToisowner() {
        return toisowner;
    }

    public String getTonickname() {
        return tonickname;
    }

    public String getTouid() {
        return touid;
    }
}
