/*
 * Mutable, serializable pair of a key and a token string, each stored as given by its setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UploadToken implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
