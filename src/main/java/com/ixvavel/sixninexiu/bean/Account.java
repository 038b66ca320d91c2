/*
 * A read-only entry of three strings: id, bit and price. With no setters, the fields keep whatever
 * the object was built or deserialized with.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Account implements Serializable {
    private String accountid;
    private String bit;
    private String price;

    public String getAccountid() {
        return accountid;
    }

    public String getBit() {
        return bit;
    }

    public String getPrice() {
        return price;
    }
}
