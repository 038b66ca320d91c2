/*
 * Wraps a single Dynamic post under dynamicInfo, read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicAboutMeInfo implements Serializable {
    private Dynamic dynamicInfo;

    public Dynamic getDynamicInfo() {
        return dynamicInfo;
    }
}
