/*
 * Holds one notification's details as a mutable record of getters and setters, with no logic.
 * Several fields carry the same kind of value under different names: send_time and datetime, url
 * and url_content, img_url and imgUrl. Which of each pair is filled depends on whatever populated
 * the object. An optional nested ExtraBean carries a single int type.
 */
package com.ixvavel.sixninexiu.bean;

public class NotificeDetailsEntiry {

    /**
     * An int, while stat below is a String; despite the similar names they are separate values.
     */
    private int  stat_id          ;//        消息id
    private String content           ;//     消息内容
    private String   uid                 ;//   uid
    private String  send_time           ;//    消息时间
    private String   rid                ; //    rid
    private String  url_content         ;//    消息url
    private String  text                ;//     消息文本

    private String  stat             ;      //操作码
    private String  datetime         ;   //消息时间
    private String  title           ;    //消息标题
    private String  url                ;//消息url

    /**
     * Kept as raw ints with no mapping in this class, so an unset one reads 0.
     */
    private int  landingPage        ;//    类型
    private int  action_type        ;//    动作
    private String  linkContent    ;  //    链接内容
    private String  img_url      ;   //消息封面
    private String  imgUrl      ;   //消息封面


    /**
     * An unset roomType reads 0, which matches none of the listed 1 to 3.
     */
    private int roomType;// 房间类型 1 免费  2收费   3 门票
    private String msgstr ;// 用户提示信息

    /**
     * An int here, while NotificeEntiry keeps msgType as a String, so moving the value between
     * them needs a conversion.
     */
    private int msgtype;// 区分类型

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns null until setExtra is called, so check it before calling getType on the result.
     */
    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Declared after its accessors; field placement has no effect in Java.
     */
    private ExtraBean extra;


    public String getMsgstr() {
        return msgstr;
    }

    public void setMsgstr(String msgstr) {
        this.msgstr = msgstr;
    }

    public int getStat_id() {
        return stat_id;
    }

    public void setStat_id(int stat_id) {
        this.stat_id = stat_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(int landingPage) {
        this.landingPage = landingPage;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    /**
     * Static, so it can be created without an outer instance; its type reads 0 until set.
     */
    public static class ExtraBean{

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
