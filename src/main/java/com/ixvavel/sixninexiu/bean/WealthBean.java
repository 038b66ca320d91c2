/*
 * Holds a user's wealth figures: the current and next level as ints, a float rate, and four long
 * amounts. Each field is only stored and returned. Nothing here computes one value from another or
 * checks ranges, so whether, for example, wealthlevel and nextWealthlevel agree depends on whoever
 * fills the bean. It is Serializable with the default serial form.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class WealthBean implements Serializable{

    private int wealthlevel;
    private float wealthlevelrate;
    /**
     * The amounts are long, so values past the int limit of 2147483647 are kept without overflow.
     */
    private long consumeCredit;
    private long levelNeedWealth;
    private long nextLevelWealth;
    private int nextWealthlevel;
    private long diffNextWealth;

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }

    public float getWealthlevelrate() {
        return wealthlevelrate;
    }

    public void setWealthlevelrate(float wealthlevelrate) {
        this.wealthlevelrate = wealthlevelrate;
    }

    public long getConsumeCredit() {
        return consumeCredit;
    }

    public void setConsumeCredit(long consumeCredit) {
        this.consumeCredit = consumeCredit;
    }

    public long getLevelNeedWealth() {
        return levelNeedWealth;
    }

    public void setLevelNeedWealth(long levelNeedWealth) {
        this.levelNeedWealth = levelNeedWealth;
    }

    public long getNextLevelWealth() {
        return nextLevelWealth;
    }

    public void setNextLevelWealth(long nextLevelWealth) {
        this.nextLevelWealth = nextLevelWealth;
    }

    public int getNextWealthlevel() {
        return nextWealthlevel;
    }

    public void setNextWealthlevel(int nextWealthlevel) {
        this.nextWealthlevel = nextWealthlevel;
    }

    public long getDiffNextWealth() {
        return diffNextWealth;
    }

    public void setDiffNextWealth(long diffNextWealth) {
        this.diffNextWealth = diffNextWealth;
    }
}
