/*
 * Describes a car shown for a user, with a car id, car name, nickname, uid and a stealthCard int.
 * uid is a long here while PKAnchorInfo holds uid as an int. carName can be set but has no getter
 * in this class.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveCar implements Serializable {
    private int carId;
    private String nickname;
    private int stealthCard;
    private long uid;
    private String carName;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStealthCard() {
        return stealthCard;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
