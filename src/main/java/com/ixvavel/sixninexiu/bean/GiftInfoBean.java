/*
 * Read-only Serializable record of a gift's img, name and unit strings, with getters and no
 * setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GiftInfoBean implements Serializable {
    private String img;
    private String name;
    private String unit;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
