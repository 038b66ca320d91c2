/*
 * Holds one friend record as stored in the FRIEND table, keyed by uid, with getters and setters
 * that FriendDao uses to bind and read columns. The int fields map to NOT NULL integer columns and
 * stay 0 when a constructor leaves them out. String fields that are never set stay null and are
 * written as NULL.
 */
package com.ixvavel.sixninexiu.im.db;

import java.io.Serializable;

/**
 * Entity mapped to table "FRIEND".
 */
public class Friend extends BaseEntity  implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized Friend objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the FRIEND table; FriendDao treats an entity whose uid is null as having no
     * key.
     */
    private String uid;
    private String nickname;
    private String portrait;          //头像
    private int is_anchor;                         //是否主播
    private int wealthlevel;                          //财富等级
    private String remark_name;
    private int is_black;
    private String first_case;
    private int accountid;
    private String familyBadge;
    private String fid;                             //家族id
    private int vipid;
    private String rid;                             //当前房间rid

    /**
     * Sets only uid, nickname and portrait; every int field stays 0 and the other strings stay
     * null, so saving this object writes 0 into the NOT NULL integer columns.
     */
    public Friend(String uid, String nickname, String portrait) {
        this.uid=uid;
        this.nickname=nickname;
        this.portrait=portrait;
    }

    public int getAccountid() {
        return accountid;
    }

    public String getFamilyBadge() {
        return familyBadge;
    }

    public String getFid() {
        return fid;
    }

    public String getFirst_case() {
        return first_case;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public int getIs_black() {
        return is_black;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public int getVipid() {
        return vipid;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFirst_case(String first_case) {
        this.first_case = first_case;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }

    /**
     * Adds is_anchor and wealthlevel to the three-field form; remark_name, is_black and the
     * remaining fields keep their defaults.
     */
    public Friend(String uid, String nickname, String portrait, int is_anchor, int wealthlevel) {
        this.uid = uid;
        this.nickname = nickname;
        this.portrait = portrait;
        this.is_anchor = is_anchor;
        this.wealthlevel = wealthlevel;
    }

    /**
     * The parameter order follows the FRIEND column order, with wealthlevel before remark_name and
     * is_anchor after first_case, rather than the field declaration order. FriendDao.readEntity
     * passes cursor columns 0 to 12 in exactly this order, so swapping two parameters of the same
     * type would silently put values into the wrong fields.
     */
    public Friend(String uid, String nickname, String portrait, int wealthlevel, String remark_name, int is_black, String first_case, int is_anchor, int accountid, String familyBadge, String fid, int vipid, String rid) {
        this.uid = uid;
        this.nickname = nickname;
        this.portrait = portrait;
        this.wealthlevel = wealthlevel;
        this.remark_name = remark_name;
        this.is_black = is_black;
        this.first_case = first_case;
        this.is_anchor = is_anchor;
        this.accountid = accountid;
        this.familyBadge = familyBadge;
        this.fid = fid;
        this.vipid = vipid;
        this.rid = rid;
    }

    /**
     * Leaves every field at its default; an object built this way has no key until setUid is
     * called.
     */
    public Friend( ) {
    }

}
