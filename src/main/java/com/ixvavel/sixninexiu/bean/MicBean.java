/*
 * Holds one mic-slot entry as a plain mutable record. It covers who sits on the slot (uid,
 * nickname, avatars and frame, wealth, grade, level, sex, city, stealth state) and which slot it
 * is. It also covers the fields that report a mute or a take-down against another slot. There is
 * no logic beyond storage, so each value is whatever the last setter wrote, or the Java default
 * (null, 0) until then; micNum is the exception and starts at -1. Nothing checks ranges or codes,
 * so the code values noted on the fields hold only if whoever fills the object keeps them.
 */
package com.ixvavel.sixninexiu.bean;

//抱麦贡献榜
public class MicBean {
    /**
     * uid is a String while setQuietUid and dstMicUid are ints, so matching them needs a
     * conversion first, e.g. String.valueOf(dstMicUid).equals(uid).
     */
    private String uid;
    private String nickname;
    private String headimage;
    private int wealth;
    private String headframe;
    /**
     * Starts at -1 rather than 0, so getMicNum returns -1 when no mic number was ever set; keep
     * this default if callers rely on telling that case apart from 0.
     */
    private int micNum = -1;
    /**
     * Stored as a String, unlike the int flags around it, so compare it by text, e.g.
     * "1".equals(isQuiet), not with ==; it is null until set.
     */
    private String isQuiet; //0没操作过禁麦,1被禁麦
    private String city;
    private int connectStatus;
    private int setQuietUid;//被禁麦人的uid
    /**
     * The field itself is named getMoney, which is why its accessors come out as getGetMoney and
     * setGetMoney.
     */
    private int getMoney;//禁麦人获得的鲜花
    private int dstMicNum;//禁麦人麦序
    /**
     * An int defaults to 0, so an instance whose isSucc was never set reads as the failure value.
     */
    private int isSucc;   //1: 摘牌成功;    0: 摘牌失败
    private int dstMicUid; //摘牌的对方uid
    private String dstNickname ;//对方昵称
    private String dstHeadimage ; //对方头像
    /**
     * An unset changeType also reads 0, the same as the first listed code, so a default instance
     * can't be told apart from one that was set to 0.
     */
    private int changeType;//  0表示上麦  1表示下麦  2 关闭该麦序(0、1、2 都只用到摘牌接口返回值)  3 非连麦模式的主播摘牌了

    private int micGrade; // 麦上用户的等级
    private int micLevel; // 麦上用户的奢华等级
    private String headimage120;

    /**
     * Like the other int codes, sex reads 0 until set, which matches the first listed value.
     */
    private int sex;//0代表女  1代表男
    private int isStealth; // 0:没在隐身中   1:在隐身中
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getDstNickname() {
        return dstNickname;
    }

    public void setDstNickname(String dstNickname) {
        this.dstNickname = dstNickname;
    }

    public String getDstHeadimage() {
        return dstHeadimage;
    }

    public void setDstHeadimage(String dstHeadimage) {
        this.dstHeadimage = dstHeadimage;
    }

    public int getDstMicUid() {
        return dstMicUid;
    }

    public void setDstMicUid(int dstMicUid) {
        this.dstMicUid = dstMicUid;
    }

    public int getDstMicNum() {
        return dstMicNum;
    }

    public void setDstMicNum(int dstMicNum) {
        this.dstMicNum = dstMicNum;
    }

    public int getIsSucc() {
        return isSucc;
    }

    public void setIsSucc(int isSucc) {
        this.isSucc = isSucc;
    }

    public int getGetMoney() {
        return getMoney;
    }

    public void setGetMoney(int getMoney) {
        this.getMoney = getMoney;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public String getIsQuiet() {
        return isQuiet;
    }

    public void setIsQuiet(String isQuiet) {
        this.isQuiet = isQuiet;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getSetQuietUid() {
        return setQuietUid;
    }

    public void setSetQuietUid(int setQuietUid) {
        this.setQuietUid = setQuietUid;
    }

    public int getMicGrade() {
        return micGrade;
    }

    public void setMicGrade(int micGrade) {
        this.micGrade = micGrade;
    }

    public int getMicLevel() {
        return micLevel;
    }

    public void setMicLevel(int micLevel) {
        this.micLevel = micLevel;
    }





    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsStealth() {
        return isStealth;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    @Override
    public String toString() {
        return "MicBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", wealth=" + wealth +
                ", micNum=" + micNum +
                ", isQuiet='" + isQuiet + '\'' +
                ", city='" + city + '\'' +
                ", connectStatus=" + connectStatus +
                ", setQuietUid=" + setQuietUid +
                ", getMoney=" + getMoney +
                ", dstMicNum=" + dstMicNum +
                ", isSucc=" + isSucc +
                ", dstMicUid=" + dstMicUid +
                ", dstNickname='" + dstNickname + '\'' +
                ", dstHeadimage='" + dstHeadimage + '\'' +
                ", changeType=" + changeType +
                ", micGrade=" + micGrade +
                ", micLevel=" + micLevel +
                ", headimage120='" + headimage120 + '\'' +
                ", sex=" + sex +
                ", isStealth=" + isStealth +
                '}';
    }
}
