/*
 * Wraps a data object holding one token string. With no BaseResultInfo parent it carries no code
 * or message.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CheckTokenResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
