/*
 * One fan-ranking entry: avatar, frame, name, rank, room and user ids, and a nested score. It also
 * carries flags marking the current-rank entry and the follow state.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorFanDataBean implements Serializable {
    private String headframe;
    private String headimage;
    private String nickname;
    private int rank;
    private String rid;
    private ScoreInfoBean scoreInfo;
    private String uid;
    private boolean isCurrentRank;
    private boolean isfollow;

    public String getHeadframe() {
        return headframe;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public String getRid() {
        return rid;
    }

    public ScoreInfoBean getScoreInfo() {
        return scoreInfo;
    }

    public String getUid() {
        return uid;
    }

    public boolean isCurrentRank() {
        return isCurrentRank;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    /**
     * isfollow is the only field with a setter, so a follow change can update this entry in place.
     */
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    /**
     * total_score is kept as a string and is not parsed here. A missing scoreInfo makes
     * getScoreInfo return null.
     */
    public static class ScoreInfoBean implements Serializable {
        private String total_score;

        public String getTotal_score() {
            return total_score;
        }
    }
}
