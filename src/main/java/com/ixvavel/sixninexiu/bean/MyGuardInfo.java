/*
 * Holds a response whose data is a list of entries, each with a badge, gid, head image, int level,
 * nickname and wealth level. wealthlevel is a String while level is an int, so callers that
 * compare or sort by wealth level must parse it first. An absent level reads as 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyGuardInfo extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String fbadge;
        private String gid;
        private String headimage;
        private int level;
        private String nickname;
        private String wealthlevel;

        public String getFbadge() {
            return fbadge;
        }

        public String getGid() {
            return gid;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWealthlevel() {
            return wealthlevel;
        }
    }
}
