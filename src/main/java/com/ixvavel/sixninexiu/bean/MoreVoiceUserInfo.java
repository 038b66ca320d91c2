/*
 * Describes one participant of a multi-user voice room and also serves as a row in a multi-type
 * list. getItemType, required by the adapter library's MultiItemEntity, returns the itemType
 * passed to the constructor. Most fields are public and read or written directly, while a second
 * group is private behind getters and setters. The two groups have parallel names such as userId
 * and uid, userName and nikename, headImage and headimage, and each keeps its own value.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 多人语音流UserInfo
 */
public class MoreVoiceUserInfo implements MultiItemEntity,Serializable {
    /**
     * Equals the itemType that a no-arg instance ends up with, since an unset int field is 0.
     */
    public final static int DEFAULT = 0;


    public int itemType;
    public int streamId;//流id
    public String userName; //用户名称
    /**
     * Starts as an empty string, not null, while the private uid starts null, so a null check
     * alone won't show whether userId was filled.
     */
    public String userId = "";  //用户id
    public String headImage; // 头像
    public boolean isAnchor; // 是否是主播
    /**
     * Uses 1 and 2, while isQuiet below uses 0 and 1, so the two flags can't be compared value for
     * value.
     */
    public int isVoice; // 是否禁麦  1有声  2禁麦
    public int uLevel;//用户的经验等级
    public boolean isChecked = false;  // 是否选中在麦上list
    public String svgaUrl;
    public int isIdentity;
    public int sex;
    private String uid;
    private String nikename;
    private String headimage;
    private int wealth;
    private String headframe;
    /**
     * Because micNum is a String, compare it with equals rather than ==.
     */
    private String micNum;//主播显示为"主" 在麦上的排序  空表示空麦  -1表示在麦下
    private int isQuiet; //0没操作过禁麦,1被禁麦

    private String city;
    private int connectStatus;
    private int setQuietUid;//被禁麦人的uid
    private int isStealth; // 0:没在隐身中   1:在隐身中

    public boolean isSvga;
    /**
     * For Java serialization to succeed with this field non-null, ChatMessage must be Serializable
     * as well; otherwise writing the object throws NotSerializableException.
     */
    public ChatMessage chatMassage;
    public int reqNum;//排麦用户排序值
    public int vipUid;
    public long myMoney;
    public int vipMoney;
    public int endTime;

    public int getIsStealth() {
        return isStealth;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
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

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Writes the public isChecked field, so a direct assignment and this setter have the same
     * effect.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public int getIsQuiet() {
        return isQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        this.isQuiet = isQuiet;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Only itemType is set here; every other field keeps its default, so callers fill the rest
     * through fields or setters.
     */
    public MoreVoiceUserInfo(int itemType) {
        this.itemType = itemType;
    }

    public MoreVoiceUserInfo() {

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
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


    /**
     * Reads the public headImage, not the private headimage returned by getHeadimage; the two
     * names differ only in the capital I.
     */
    public String getHeadImage() {
        return headImage;
    }

    @Override
    public String toString() {
        return "MoreVoiceUserInfo{" +
                "itemType=" + itemType +
                ", streamId=" + streamId +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", headImage='" + headImage + '\'' +
                ", isAnchor=" + isAnchor +
                ", isVoice=" + isVoice +
                ", uLevel=" + uLevel +
                ", uid='" + uid + '\'' +
                ", nikename='" + nikename + '\'' +
                ", headimage='" + headimage + '\'' +
                ", wealth=" + wealth +
                ", micNum='" + micNum + '\'' +
                ", isQuiet=" + isQuiet +
                ", connectStatus=" + connectStatus +
                ", reqNum=" + reqNum +
                ", svgaUrl=" + svgaUrl +
                ", isIdentity=" + isIdentity +
                ", sex=" + sex +
                '}';
    }
}
