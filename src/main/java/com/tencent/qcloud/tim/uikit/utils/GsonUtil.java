/*
 * Serializes objects to JSON with one shared Gson.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
