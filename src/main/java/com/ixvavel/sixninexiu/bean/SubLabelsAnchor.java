/*
 * Serializable holder for a label's tag image, name and color string, with a fallback color
 * applied when the color is read.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SubLabelsAnchor implements Serializable {
    private String tagImg;
    private String name;
    private String color;

    /**
     * Replaces a null or empty color with the fallback and writes it back into the field, so
     * reading changes the object: toString prints null before the first getColor call and the
     * fallback after it.
     */
    public String getColor() {
        if (TextUtils.isEmpty(color)) {
            color = "#c8000000";
        }
        return color;
    }

    public String getName() {
        return name;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    @Override
    public String toString() {
        return "SubLabelsAnchor{" +
                "tagImg='" + tagImg + '\'' +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
