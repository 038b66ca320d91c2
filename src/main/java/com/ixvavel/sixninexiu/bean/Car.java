/*
 * Read-only record of one car item with an id, image url, name, int type and two int prices, price
 * and year_price.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Car implements Serializable {
    private String id;
    private String imgurl;
    private String name;
    /**
     * Both prices are ints that read 0 when never set, so a real price of 0 cannot be told apart
     * from a missing one.
     */
    private int price;
    private int type;
    private int year_price;

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getYear_price() {
        return year_price;
    }
}
