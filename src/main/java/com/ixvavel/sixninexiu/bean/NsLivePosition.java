/*
 * Holds an x and y int pair, both settable, which reads as 0,0 until set.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class NsLivePosition implements Serializable {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
