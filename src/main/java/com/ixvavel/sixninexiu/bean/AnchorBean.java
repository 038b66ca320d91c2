/*
 * Serializable profile of one anchor: ids, avatar URLs, nickname, several values kept as strings,
 * a head frame, an account id, two follow flags and a badge title. Identity is the uid alone:
 * equals and hashCode both use only it, so two beans with the same uid but different other fields
 * are equal and collapse to one entry in a HashSet or as a HashMap key.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.Objects;

public class AnchorBean implements Serializable {
    /**
     * Because hashCode depends on uid, changing it after the bean is put in a hash-based
     * collection leaves it stored under the old hash, where lookups no longer find it.
     */
    private String uid;

    private String rid;

    private String headimage120;

    private String headimage;

    private String nickname;

    /**
     * value, totalprice and creditlevel are kept as strings; nothing here parses them, so callers
     * must convert them and handle null or non-numeric text.
     */
    private String value;

    private String status;

    private String totalprice;

    private String creditlevel;

    private String headframe;

    private String accountid;

    /**
     * isfollow and isFollowed are two independent flags with separate accessors,
     * setfollow/isfollow and setFollowed/isFollowed; setting one never changes the other.
     */
    private boolean isfollow;
    private boolean isFollowed;
    private String badgeTitle; //徽章

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setCreditlevel(String creditlevel) {
        this.creditlevel = creditlevel;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }


    public String getUid() {
        return this.uid;
    }

    public String getRid() {
        return this.rid;
    }

    public String getHeadimage120() {
        return this.headimage120;
    }

    public String getHeadimage() {
        return this.headimage;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getValue() {
        return this.value;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotalprice() {
        return this.totalprice;
    }

    public String getCreditlevel() {
        return this.creditlevel;
    }

    public String getHeadframe() {
        return this.headframe;
    }

    public String getAccountid() {
        return this.accountid;
    }

    public boolean isfollow() {
        return this.isfollow;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match, not instanceof, so a subclass instance never equals an AnchorBean
        // even with the same uid, which keeps equals symmetric.
        if (AnchorBean.class == obj.getClass()) {
            AnchorBean user = (AnchorBean) obj;
            // A null uid equals only another null uid, consistent with hashCode.
            return Objects.equals(this.uid, user.uid);

        } else {
            return false;
        }
    }
}
