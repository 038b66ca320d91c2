/*
 * Pairs an int code with an image URL string, both fixed by the constructor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ImageLoadBase implements Serializable {
    private int code;
    private String imgurl;

    public ImageLoadBase(int code, String imgurl) {
        this.code = code;
        this.imgurl = imgurl;
    }
}
