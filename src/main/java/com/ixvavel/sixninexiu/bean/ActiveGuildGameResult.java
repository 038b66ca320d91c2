/*
 * Plain holder for six integer results of an activity, each with a getter and setter and all
 * printed by toString.
 */
package com.ixvavel.sixninexiu.bean;

public class ActiveGuildGameResult {

    /**
     * Unlike the five fields below, type is private, so it is reached only through getType and
     * setType.
     */
    private int type;          //活动类型
    /**
     * These counters are public as well as exposed by getters, so code may write them directly and
     * bypass the setters; all default to 0.
     */
    public int totalPrice;
    public int num;
    public int topNum;
    public int moonNum;
    public int moonCardNum;

    public int getMoonCardNum() {
        return moonCardNum;
    }

    public int getMoonNum() {
        return moonNum;
    }

    public int getNum() {
        return num;
    }

    public int getTopNum() {
        return topNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setMoonCardNum(int moonCardNum) {
        this.moonCardNum = moonCardNum;
    }

    public void setMoonNum(int moonNum) {
        this.moonNum = moonNum;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ActiveGuildGameResult{" +
                "type=" + type +
                ", totalPrice=" + totalPrice +
                ", num=" + num +
                ", topNum=" + topNum +
                ", moonNum=" + moonNum +
                ", moonCardNum=" + moonCardNum +
                '}';
    }

}
