/*
 * Pairs a found user's name, portrait and id with a flag telling whether that user is already a
 * friend. Both classes are read-only and serializable, so the nested User travels with the outer
 * object.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AddFriendsBean implements Serializable {
    private User user;
    private boolean isFriend;

    public User getUser() {
        return user;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public static class User implements Serializable {
        private String name;
        private String portrait;
        private String id;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getId() {
            return id;
        }
    }
}
