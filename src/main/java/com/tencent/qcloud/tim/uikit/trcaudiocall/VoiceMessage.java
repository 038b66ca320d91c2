/*
 * Plain mutable bean for a voice-call message: who invited whom, the call and room ids, the
 * sender's version and source, a state and type code, the duration, and the sender's name and
 * avatar. Each of the twelve fields has a plain getter and setter with no checks, so any value is
 * stored as given, null included. toString lists every field for logging.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall;

public class VoiceMessage {
    private String inviterUser;
    private String requestUser;

    /**
     * The int fields default to 0 and the String fields to null until a setter runs, so an unset
     * roomId reads as 0.
     */
    private int version;    //sdk的版本
    private String callId;  //识别码
    private String source;  //发送sdk的端类型
    private int roomId;     //房间Id
    private int voiceState; //用户的状态
    private String msgVoiceTpye;    //类型
    private String inviteeUser;
    private String nickName;//用户的名称
    private int duration;  //时间
    private String faceUrl; //url图片

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so a null String prints as 'null'
        // while an unset int prints as 0.
        return "VoiceMessage{" +
                "inviterUser='" + inviterUser + '\'' +
                ", requestUser='" + requestUser + '\'' +
                ", version=" + version +
                ", callId='" + callId + '\'' +
                ", source='" + source + '\'' +
                ", roomId=" + roomId +
                ", voiceState=" + voiceState +
                ", msgVoiceTpye='" + msgVoiceTpye + '\'' +
                ", inviteeUser='" + inviteeUser + '\'' +
                ", nickName='" + nickName + '\'' +
                ", duration=" + duration +
                ", faceUrl='" + faceUrl + '\'' +
                '}';
    }

    public String getCallId() {
        return callId;
    }

    public int getDuration() {
        return duration;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getInviteeUser() {
        return inviteeUser;
    }

    public String getInviterUser() {
        return inviterUser;
    }

    public String getMsgVoiceTpye() {
        return msgVoiceTpye;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRequestUser() {
        return requestUser;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSource() {
        return source;
    }

    public int getVersion() {
        return version;
    }

    public int getVoiceState() {
        return voiceState;
    }

    /**
     * Setters store the argument as is, with no validation, so a null or empty callId is accepted
     * and returned unchanged by its getter.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setInviteeUser(String inviteeUser) {
        this.inviteeUser = inviteeUser;
    }

    public void setInviterUser(String inviterUser) {
        this.inviterUser = inviterUser;
    }

    public void setMsgVoiceTpye(String msgVoiceTpye) {
        this.msgVoiceTpye = msgVoiceTpye;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }
}
