/*
 * Wraps an MbLiveScoreDataBean in data, which stays null until filled.
 */
package com.ixvavel.sixninexiu.bean;

public class MbLiveScoreBean extends BaseResultInfo {
    private MbLiveScoreDataBean data;

    public MbLiveScoreDataBean getData() {
        return data;
    }
}
