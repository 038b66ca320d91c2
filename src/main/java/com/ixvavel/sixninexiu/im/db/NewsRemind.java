package com.ixvavel.sixninexiu.im.db;

/**
 * Entity mapped to table "NEWS_REMIND": one red-dot reminder. module (the key) is the user id
 * followed by the reminder's name; status 1 shows the dot, num counts the reminders.
 * A column read back as NULL reads as 0.
 */
public class NewsRemind {
    private String uid;
    private String module;
    private Integer red_flag;
    private Integer num;
    private Integer status;
    private Long time;

    /**
     * Every argument may be null; the number getters then read 0, while the setters store null as
     * given.
     */
    public NewsRemind(String uid, String module, Integer red_flag, Integer num, Integer status, Long time) {
        this.uid = uid;
        this.module = module;
        this.red_flag = red_flag;
        this.num = num;
        this.status = status;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * A stored 0 and a NULL column read the same through these getters.
     */
    public int getRed_flag() {
        return red_flag == null ? 0 : red_flag;
    }

    public void setRed_flag(Integer red_flag) {
        this.red_flag = red_flag;
    }

    public int getNum() {
        return num == null ? 0 : num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getTime() {
        return time == null ? 0 : time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
