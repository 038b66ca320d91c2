/*
 * Carries a response with an int code, a message and a nested DataInfo that holds a stake amount;
 * both the outer and inner classes are Serializable.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Serializable; the inner DataInfo is also Serializable, so instances with non-null data can be
 * serialized.
 */
public class S10GuessAnchorBean implements Serializable {

    /**
     * data : {"stake":100}
     * message :
     * code : 10001
     */

    private DataInfo data;
    private String message;
    private int code;

    public int getCode() {
        return code;
    }

    public DataInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Not static, so every DataInfo keeps a hidden reference to its enclosing S10GuessAnchorBean,
     * must be created from an outer instance, and serializing it serializes that outer bean too.
     */
    public class DataInfo implements Serializable {
        /**
         * Held as a long, so stake values past the int range are kept intact.
         */
        private long stake;

        public long getStake() {
            return stake;
        }

        public void setStake(long stake) {
            this.stake = stake;
        }
    }
}
