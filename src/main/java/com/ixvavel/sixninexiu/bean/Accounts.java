/*
 * Wraps a list of Account entries and a length kept as a string. The length is set apart from the
 * list, and nothing here ties it to the list's size.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Accounts implements Serializable {
    private ArrayList<Account> accounts;
    private String length;

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
