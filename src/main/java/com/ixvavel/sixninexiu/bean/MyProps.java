/*
 * Describes one item the user owns, with prices, counts, dates, ids and several int flags. Many
 * numeric-looking values, such as card_amount, days, num, pay_amount, price and zhekou, are held
 * as Strings. Callers must therefore parse them and handle text that is not a number. deadLine and
 * the flags are ints that read as 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MyProps implements Serializable {
    private int carStatus;
    private String card_amount;
    private String days;
    private int deadLine;
    private String gid;
    private String giftname;
    private String id;
    private String imgurl;
    private int is_fast_expiration;
    private int isactive;
    private String name;
    private String num;
    private String pay_amount;
    private String price;
    private int status;
    private int stocktype;
    private int typeTag;
    private int viplevel;
    private String zhekou;
    private int zscar;

    public int getCarStatus() {
        return carStatus;
    }

    public String getCard_amount() {
        return card_amount;
    }

    public String getDays() {
        return days;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public String getGid() {
        return gid;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getIs_fast_expiration() {
        return is_fast_expiration;
    }

    public int getIsactive() {
        return isactive;
    }

    /**
     * isactive is the only field with a setter, so it is the one value that can be changed locally
     * after the item is filled; every other field keeps its filled value.
     */
    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getStocktype() {
        return stocktype;
    }

    public int getTypeTag() {
        return typeTag;
    }

    public int getViplevel() {
        return viplevel;
    }

    public String getZhekou() {
        return zhekou;
    }

    public int getZscar() {
        return zscar;
    }
}
