/*
 * Carries a single headimage string, readable through its one getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MBLive3V3ListBean implements Serializable {
    private String headimage;

    public String getHeadimage() {
        return headimage;
    }
}
