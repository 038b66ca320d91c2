/*
 * Serializable holder of a message's content text, with integer level and type codes; it has
 * getters only and no setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicSystemMsg implements Serializable {
    private String content;
    private int level;
    private int type;

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }
}
