/*
 * Serializable pair of Strings, a gid and a message, each read through its getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ZodiacGiftInfo implements Serializable {
    private String gid;
    private String message;

    public String getGid() {
        return gid;
    }

    public String getMessage() {
        return message;
    }
}
