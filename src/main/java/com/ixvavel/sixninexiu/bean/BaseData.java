/*
 * Code and message pair in which the code is a String, unlike in BaseResultInfo, so compare it
 * with equals rather than ==.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BaseData implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
