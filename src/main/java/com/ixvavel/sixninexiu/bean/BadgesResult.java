/*
 * Result type that adds one BadgesData object to the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

public class BadgesResult extends BaseResultInfo {
    private BadgesData data;

    public BadgesData getData() {
        return data;
    }
}
