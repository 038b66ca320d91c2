/*
 * Plain holder for three public int fields of an emotion send, whose toString prints all three.
 */
package com.ixvavel.sixninexiu.common.util;

public class PhizSendParams {

    public int emotionId;
    public int emotionType;
    public int emotionResult;

    @Override
    public String toString() {
        return "EmotionBaen{" +
                "emotionId=" + emotionId +
                ", emotionType=" + emotionType +
                ", emotionResult=" + emotionResult +
                '}';
    }
}
