/*
 * Serializable holder of one PKRankBean, written through setRankbean and given no getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UserRewardBean implements Serializable {
    private PKRankBean rankbean;

    public void setRankbean(PKRankBean rankbean) {
        this.rankbean = rankbean;
    }
}
