/*
 * Wraps an applytime string in data; it implements Serializable directly rather than extending
 * BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LoginFiledBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String applytime;

        public String getApplytime() {
            return applytime;
        }
    }
}
