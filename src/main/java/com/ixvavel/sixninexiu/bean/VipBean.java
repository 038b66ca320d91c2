/*
 * Serializable description of one VIP kind: a vipType, a vipName and vipData, a list of Vip offers
 * that each keep a month and a price as Strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VipBean implements Serializable {
    private ArrayList<Vip> vipData;
    private String vipType;
    private String vipName;

    public ArrayList<Vip> getVipData() {
        return vipData;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up here
     * too.
     */
    public void setVipData(ArrayList<Vip> vipData) {
        this.vipData = vipData;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    /**
     * Vip is an inner (non-static) class, so each Vip has to be created from a VipBean instance,
     * as vipBean.new Vip(), and it holds a reference to that instance.
     */
    public class Vip implements Serializable {
        private String month;
        private String price;

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonth() {
            return month;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
