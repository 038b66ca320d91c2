/*
 * Generic envelope pairing an int code and a message with a data payload of type T; none of the
 * three has a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    private int code;
    private T data;
    private String message;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
