/*
 * Holds a PK result: an int succ flag, the stage, the teams in pkResult and a nested list userMvp,
 * with plain accessors only.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * pk结果
 */
public class S9PKResultsBean {

    /**
     * pkResult
     * userMvp
     * succ : 1
     * pkstage : 2
     */

    private int succ;
    private int pkstage;
    private List<S9TeamListBean> pkResult;
    /**
     * A list of lists, with one inner S9TeamListBean list per outer entry; either level may be
     * null when never set.
     */
    private List<List<S9TeamListBean>> userMvp;

    public int getSucc() {
        return succ;
    }

    public void setSucc(int succ) {
        this.succ = succ;
    }

    public int getPkstage() {
        return pkstage;
    }

    public void setPkstage(int pkstage) {
        this.pkstage = pkstage;
    }

    public List<S9TeamListBean> getPkResult() {
        return pkResult;
    }

    public void setPkResult(List<S9TeamListBean> pkResult) {
        this.pkResult = pkResult;
    }

    public List<List<S9TeamListBean>> getUserMvp() {
        return userMvp;
    }

    public void setUserMvp(List<List<S9TeamListBean>> userMvp) {
        this.userMvp = userMvp;
    }

}
