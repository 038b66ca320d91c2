/*
 * Describes one team entry in a PK. It holds ids, room data, a Domain, a card type and safe flag,
 * a level, a total price, and win and result codes. Each field is set and read as is, and nothing
 * is derived. It is the element type of S9PKDataBean.teamList and of the lists in S9PKResultsBean.
 */
package com.ixvavel.sixninexiu.bean;

public class S9TeamListBean {

    /**
     * rid : 1006
     * cardsafe : 0
     * totalprice : 32179290
     * nickname
     * uid
     * streamId
     * mictoken
     * headimage
     * domain : {"mic","rtmp","hls","flv"}
     * roomId : 1006
     * os : 1
     * roomtype : 1
     * roomName : ？
     * succ : 0
     */

    private String rid;
    private int cardsafe;
    /**
     * An int; the sample 32179290 fits, but totals above 2147483647 would not.
     */
    private int totalprice;
    private String nickname;
    private String uid;
    private String streamId;
    private String mictoken;
    private String headimage;
    /**
     * Null until set; the sample lists mic, rtmp, hls and flv entries for it.
     */
    private Domain domain;
    private String roomId;
    /**
     * os and roomtype are Strings even though the sample values are 1, so compare them with
     * equals.
     */
    private String os;
    private String roomtype;
    private String roomName;
    /**
     * succ and result are separate ints set independently; nothing derives one from the other.
     */
    private int succ;
    /**
     * level and cardtype are not in the sample above, and they read 0 unless set.
     */
    private int level;
    private int cardtype;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getCardsafe() {
        return cardsafe;
    }

    public void setCardsafe(int cardsafe) {
        this.cardsafe = cardsafe;
    }

    public int getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(int totalprice) {
        this.totalprice = totalprice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getMictoken() {
        return mictoken;
    }

    public void setMictoken(String mictoken) {
        this.mictoken = mictoken;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSucc() {
        return succ;
    }

    public void setSucc(int succ) {
        this.succ = succ;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    /**
     * 0 平局，1胜利，2失败
     */
    private int result;


    /**
     * Returns the code documented on the field; 0 is both a listed value and the int default, so
     * an unset result reads the same as that code.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
