/*
 * Holds the state of one PK session: status and stage numbers, card timing, int flags, a String
 * pkid and pkType, and the list of teams as S9TeamListBean entries. It has plain accessors only,
 * and S9PKDataInfo carries it under data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class S9PKDataBean {

    /**
     * status : 2
     * teamList
     * pkstage : 2
     * cardtime : 20
     * is_pk : 1
     * theEnd : 1
     * pkid : 160
     * pkType : 1V1
     * remaintTime : 3
     * isMic : 0
     * endTime : 1565409761
     * canGetCard : 0
     * myStage : 0
     */

    private int status;
    private int pkstage;
    private int cardtime;
    private int is_pk;
    private int theEnd;
    /**
     * A String even though the sample value 160 is numeric, so compare it with equals rather than
     * as a number.
     */
    private String pkid;
    /**
     * Free text such as the sample 1V1; no enum limits its values.
     */
    private String pkType;
    /**
     * The name stays as spelled, and the accessors are getRemaintTime and setRemaintTime.
     */
    private int remaintTime;
    private int isMic;
    /**
     * An int, whose largest value is 2147483647; the sample 1565409761 fits, but larger values
     * would not.
     */
    private int endTime;
    private int canGetCard;
    private int myStage;
    /**
     * Same element type as S9PKResultsBean's lists, so team entries can be passed between both
     * beans; null until set.
     */
    private List<S9TeamListBean> teamList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPkstage() {
        return pkstage;
    }

    public void setPkstage(int pkstage) {
        this.pkstage = pkstage;
    }

    public int getCardtime() {
        return cardtime;
    }

    public void setCardtime(int cardtime) {
        this.cardtime = cardtime;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public int getTheEnd() {
        return theEnd;
    }

    public void setTheEnd(int theEnd) {
        this.theEnd = theEnd;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getPkType() {
        return pkType;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    public int getRemaintTime() {
        return remaintTime;
    }

    public void setRemaintTime(int remaintTime) {
        this.remaintTime = remaintTime;
    }

    public int getIsMic() {
        return isMic;
    }

    public void setIsMic(int isMic) {
        this.isMic = isMic;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getCanGetCard() {
        return canGetCard;
    }

    public void setCanGetCard(int canGetCard) {
        this.canGetCard = canGetCard;
    }

    public int getMyStage() {
        return myStage;
    }

    public void setMyStage(int myStage) {
        this.myStage = myStage;
    }

    public List<S9TeamListBean> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<S9TeamListBean> teamList) {
        this.teamList = teamList;
    }

}
