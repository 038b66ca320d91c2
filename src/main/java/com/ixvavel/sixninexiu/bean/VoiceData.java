/*
 * Serializable holder of a topicContent String, read through its getter only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VoiceData implements Serializable {
    private String topicContent;

    public String getTopicContent() {
        return topicContent;
    }
}
