/*
 * Holds a response whose data wraps a user list of UserBase entries, returned as the held list
 * rather than a copy.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MBUserBaseResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<UserBase> user;

        public List<UserBase> getUser() {
            return user;
        }
    }
}
