/*
 * Chooses winner and loser themes for the two sides of a PK and pushes them to a PkRenderer. The
 * constructor finds the given uid in the self and opponent lists, stores both positions and calls
 * applyTheme at once. applyTheme picks the winning list from where the uid was found, or from
 * summed scores when it is in both. Orientation decides the side label each list gets: LEFT pairs
 * the self list with ONESELF and the opponent list with OPPOSITE, and RIGHT swaps them. Any other
 * orientation applies nothing.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.PkUserThmeBean;

import java.util.ArrayList;

public class PkThemeAssigner {
    private PKEnumUtils.PkRenderer renderer;
    private PKEnumUtils.OrienTation orientation;
    private ArrayList<PkUserThmeBean> selfList;
    private ArrayList<PkUserThmeBean> opponentList;
    /**
     * Position of the uid in each list, or -1 when that list is null, empty or lacks the uid.
     */
    private int selfIndex;
    private int opponentIndex;

    public PkThemeAssigner(ArrayList<PkUserThmeBean> selfList, ArrayList<PkUserThmeBean> opponentList, PKEnumUtils.OrienTation orientation, String uid, PKEnumUtils.PkRenderer renderer) {
        int i;
        this.renderer = renderer;
        this.selfList = selfList;
        this.opponentList = opponentList;
        this.orientation = orientation;
        int opIndex = -1;
        int selfIndex2 = -1;

        if (selfList != null && selfList.size() > 0) {
            // The loop does not stop at a match, so with duplicate uids the last position is kept.
            // A bean whose getUid returns null throws here.
            for (int i2 = 0; i2 < selfList.size(); i2++) {
                PkUserThmeBean selfPkUserThmeBean = selfList.get(i2);
                if (selfPkUserThmeBean.getUid().equals(uid)) {
                    selfIndex2 = i2;
                }
            }
        }

        if (opponentList != null && opponentList.size() > 0) {
            for (i = 0; i < opponentList.size(); i++) {
                PkUserThmeBean andOpponentUserThmeBean = opponentList.get(i);
                if (andOpponentUserThmeBean.getUid().equals(uid)) {
                    opIndex = i;
                }
            }
        }
        LogUtil.error("打印UID" + selfIndex2 + "," + opIndex);
        this.selfIndex = selfIndex2;//用户在自身列表的位置
        this.opponentIndex = opIndex;//用户在对方列表的位置
        applyTheme();
    }

    /**
     * Each list's score strings are parsed as ints and summed, so a null or non-numeric score
     * throws NumberFormatException. For example, self scores 30 and 20 total 50 against an
     * opponent total of 40, so the self list gets MVP and the opponent list gets GRAY. Equal
     * totals, or a winning total of zero, apply nothing.
     */
    private void applyScoreTheme() {
        int selfScoreSufIndex = 0;
        for (int i = 0; i < this.selfList.size(); i++) {
            PkUserThmeBean selfPkUserInfoClientBean = this.selfList.get(i);
            selfScoreSufIndex += Integer.parseInt(selfPkUserInfoClientBean.getScore());
        }
        int opponentScoreSufIndex2 = 0;
        for (int i = 0; i < this.opponentList.size(); i++) {
            PkUserThmeBean opponentPkUserInfoClientBean = this.opponentList.get(i);
            opponentScoreSufIndex2 += Integer.parseInt(opponentPkUserInfoClientBean.getScore());
        }
        if (selfScoreSufIndex != 0 && selfScoreSufIndex > opponentScoreSufIndex2) {
                if (this.orientation == PKEnumUtils.OrienTation.LEFT) {
                    this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, this.selfList);
                    this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, this.opponentList);
                } else if (this.orientation == PKEnumUtils.OrienTation.RIGHT) {
                    this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, this.selfList);
                    this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, this.opponentList);
                } else if (this.orientation == PKEnumUtils.OrienTation.EXCEPTION) {
                }
        } else if (opponentScoreSufIndex2 != 0 && selfScoreSufIndex < opponentScoreSufIndex2) {
                if (this.orientation == PKEnumUtils.OrienTation.RIGHT) {
                    this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, this.opponentList);
                    this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, this.selfList);
                } else if (this.orientation == PKEnumUtils.OrienTation.LEFT) {
                    this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, this.opponentList);
                    this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, this.selfList);
                } else if (this.orientation == PKEnumUtils.OrienTation.EXCEPTION) {
                }
        }
    }

    /**
     * Uses the indices fixed at construction. Calling it again re-reads the current contents of
     * the same lists.
     */
    public void applyTheme() {
        // When both indices are found, the score totals decide. If the uid is in only one list,
        // that list wins without any score comparison, and if it is in neither list nothing is
        // applied. applyScoreTheme therefore only runs when both lists are non-null and non-empty.
        if (this.selfIndex != -1 && this.opponentIndex != -1) {
            applyScoreTheme();
        } else if (this.selfIndex != -1 && this.opponentIndex == -1) {
            if (this.orientation == PKEnumUtils.OrienTation.LEFT) {
                this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, this.selfList);
                this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, this.opponentList);
            } else if (this.orientation == PKEnumUtils.OrienTation.RIGHT) {
                this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, this.selfList);
                this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, this.opponentList);
            }
        } else if (this.selfIndex == -1 && this.opponentIndex != -1) {
            if (this.orientation == PKEnumUtils.OrienTation.RIGHT) {
                this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, this.opponentList);
                this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, this.selfList);
            } else if (this.orientation == PKEnumUtils.OrienTation.LEFT) {
                this.renderer.applyWinnerTheme(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, this.opponentList);
                this.renderer.applyLoserTheme(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, this.selfList);
            }
        }
    }
}
