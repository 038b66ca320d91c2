/*
 * Mutable Serializable record of one gift, with many int fields, one long and a few Strings. Most
 * fields have both a getter and a setter, but some are one-way: ltag and rtag are read-only, and
 * updatetime has only a getter. The group from addtime through y has setters only, so this class
 * never reads those values back.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private int gid;
    /**
     * have, num, remain and quantity are separate int values; no setter checks them against each
     * other or against zero.
     */
    private int have;
    /**
     * is_diamond is an int rather than a boolean, so callers compare it to a number.
     */
    private int is_diamond;
    /**
     * lengthtime and remaintime are plain ints; this class does no time arithmetic on them.
     */
    private int lengthtime;
    private String ltag;
    private String name;
    private int num;
    private int price;
    private int profit;
    private int remain;
    private int remaintime;
    private int restype;
    private String rtag;
    private int tab;
    private int type;
    /**
     * addtime is the only long field, so it can hold values past the int range that the other
     * numeric fields cannot.
     */
    private long addtime;
    private String desc;
    private int isshow;
    private int newtab;
    private int position;
    private int quantity;
    private int send;
    private int streamer_level;
    private int streamer_num;
    private int target;
    private int usemeans;
    private int x;
    private int y;
    /**
     * updatetime is a String while addtime is a long, so the two times are kept in different forms
     * and cannot be compared directly.
     */
    private String updatetime;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public int getIs_diamond() {
        return is_diamond;
    }

    public void setIs_diamond(int is_diamond) {
        this.is_diamond = is_diamond;
    }

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public String getLtag() {
        return ltag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public String getRtag() {
        return rtag;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setNewtab(int newtab) {
        this.newtab = newtab;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public void setStreamer_level(int streamer_level) {
        this.streamer_level = streamer_level;
    }

    public void setStreamer_num(int streamer_num) {
        this.streamer_num = streamer_num;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setUsemeans(int usemeans) {
        this.usemeans = usemeans;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
