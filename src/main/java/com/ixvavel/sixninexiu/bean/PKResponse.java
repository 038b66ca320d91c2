/*
 * Serializable wrapper holding a single PKData payload, exposed read-only through getData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKResponse implements Serializable {
    private PKData data;

    public PKData getData() {
        return data;
    }
}
