/*
 * Serializable pair of int flags, ali_pay and wx_pay, with getters only; nothing here assigns
 * them.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PayTypeBean implements Serializable {
    private int ali_pay;
    private int wx_pay;

    public int getAli_pay() {
        return ali_pay;
    }

    public int getWx_pay() {
        return wx_pay;
    }
}
