/*
 * Data and Gift are both nested directly in the outer class, and Gift is not inside Data, so it is
 * referenced as OldUserBean.Gift. Each gift's num is a String, and getGifts returns the held list
 * or null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/** A returning user's free gift pack: its title and the gifts in it. */
public class OldUserBean extends BaseResultInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String title;
        private List<Gift> gifts;

        public String getTitle() {
            return title;
        }

        public List<Gift> getGifts() {
            return gifts;
        }
    }

    public static class Gift implements Serializable {
        private String name;
        private String num;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }
    }
}
