/*
 * Read-only Serializable row with seven String fields, including level and uid, which need parsing
 * for any numeric use.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyManagerAuditData implements Serializable {
    /**
     * applytime_formate is already text, so this class does no time conversion.
     */
    private String applytime_formate;
    private String fname;
    private String headimage;
    private String identity;
    private String level;
    private String nickname;
    private String uid;

    public String getApplytime_formate() {
        return applytime_formate;
    }

    public String getFname() {
        return fname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
