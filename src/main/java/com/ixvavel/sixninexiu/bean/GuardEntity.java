/*
 * Serializable record of one guard whose identity is its uid. equals and hashCode look only at
 * uid, so two entries with the same uid are equal even when every other field differs.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GuardEntity implements Serializable {
    private String fbadge;
    private int gid;
    private String headimage;
    private int level;
    private String nickname;
    private int online;
    private long uid;
    private String url;
    private long wealth;
    private String wealthlevel;

    public GuardEntity() {
    }

    /**
     * Builds an entry with only uid set, which is enough to find a matching guard with equals in a
     * list or set.
     */
    public GuardEntity(long uid) {
        this.uid = uid;
    }

    // Two entries are the same guard when their uid matches (GuardAdapter finds guards by uid).
    @Override
    public boolean equals(Object o) {
        return o instanceof GuardEntity && ((GuardEntity) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit uid into an int, consistent with equals, so hash-based
        // collections locate entries by uid.
        return Long.hashCode(uid);
    }

    public String getFbadge() {
        return fbadge;
    }

    public int getGid() {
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public long getWealth() {
        return wealth;
    }

    public String getWealthlevel() {
        return wealthlevel;
    }
}
