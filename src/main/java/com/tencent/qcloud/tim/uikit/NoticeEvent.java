/*
 * A value object for one notice row. Every field is set in the constructor, and only the read flag
 * can change afterwards, through setRead.
 */
package com.tencent.qcloud.tim.uikit;

/**
 * EventBus event (and saved JSON) for the message centre's notice rows. noticeType: 1 system
 * notification, 2 friend request, 5 interaction notice.
 */
public class NoticeEvent {
    private int noticeType;
    private String noticeName;
    private String noticeContent;
    /**
     * The time is kept as text here, alongside the numeric pushTime; neither value is derived from
     * the other in this class.
     */
    private String noticeTime;
    private long pushTime;
    private boolean isRead;

    public NoticeEvent(int noticeType, String noticeName, String noticeContent, String noticeTime, long pushTime, boolean isRead) {
        this.noticeType = noticeType;
        this.noticeName = noticeName;
        this.noticeContent = noticeContent;
        this.noticeTime = noticeTime;
        this.pushTime = pushTime;
        this.isRead = isRead;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
