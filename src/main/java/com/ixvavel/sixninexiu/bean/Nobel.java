/*
 * Describes a purchasable option with host image, money, name, type, gid and host name strings.
 * money, name, type and gid are public fields, so code can read or write them directly as well as
 * through setters. name, type, gid and nobelHostName have setters but no getters here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Nobel implements Serializable {
    private String hostImage;
    public String money;
    public String name;
    public String type;
    public String gid;
    private String nobelHostName;

    public String getHostImage() {
        return hostImage;
    }

    public void setHostImage(String hostImage) {
        this.hostImage = hostImage;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setNobelHostName(String nobelHostName) {
        this.nobelHostName = nobelHostName;
    }
}
