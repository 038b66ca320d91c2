/*
 * Holds one notification entry as private fields with getters and setters and no logic.
 */
package com.ixvavel.sixninexiu.bean;

public class NotificeEntiry {
    private String content;
    /**
     * A String here, while NotificeDetailsEntiry stores msgtype as an int.
     */
    private String msgType;
    private String img_url;     //消息封面
    private String url;             //消息url
    private String msgstr;          //消息提示
    /**
     * An int here, while NotificeDetailsEntiry keeps send_time as a String, so copying between the
     * two needs parsing, e.g. Integer.parseInt.
     */
    private int send_time;
    private String title;
    private String url_content;

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgstr() {
        return msgstr;
    }

    public void setMsgstr(String msgstr) {
        this.msgstr = msgstr;
    }

    public int getSend_time() {
        return send_time;
    }

    public void setSend_time(int send_time) {
        this.send_time = send_time;
    }
}
