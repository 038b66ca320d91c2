/*
 * Outer class with no members of its own; its nested FamilyActivities holds a single link string.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyActivityBean implements Serializable {

    public static class FamilyActivities implements Serializable {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
