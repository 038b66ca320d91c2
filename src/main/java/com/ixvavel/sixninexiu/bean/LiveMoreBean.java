/*
 * Immutable entry pairing a name with a drawable int and a type int, all set once by the
 * constructor.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveMoreBean implements Serializable {
    private int drawable;
    private String name;
    private int type;

    /**
     * Arguments come name first, then drawable, then type, which differs from the field order
     * above.
     */
    public LiveMoreBean(String name, int drawable, int type) {
        this.name = name;
        this.drawable = drawable;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
