/*
 * Sends in-process broadcasts through LocalBroadcastManager, so only receivers registered with the
 * same manager inside this app hear them. The three overloads each build an Intent whose action is
 * the given name and differ only in payload: no extra, one Serializable object under a
 * caller-chosen key, or one string under a fixed key.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * 发送本地广播工具类
 */
public class BroadcastUtils {
    /**
     * 发送本地广播
     *
     * @param context    上下文对象
     * @param intentName 广播意图名称
     * @param keyName    传值的字段名称
     * @param object     传值的对象数据
     */
    public static void sendBroadcast(Context context, String intentName, String keyName, Object object) {
        Intent intent = new Intent(intentName);
        // The extra is added only when the key is non-empty and the object is non-null; otherwise
        // the bare action is sent. A non-Serializable object fails the cast with
        // ClassCastException before anything is sent.
        if (!TextUtils.isEmpty(keyName) && object != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(keyName, (Serializable) object);
            intent.putExtras(bundle);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送本地广播
     *
     * @param context    上下文对象
     * @param intentName 广播意图名称
     */
    public static void sendBroadcast(Context context, String intentName) {
        Intent intent = new Intent(intentName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送本地广播
     *
     * @param context    上下文对象
     * @param intentName 广播意图名称
     * @param value      要传递的数据
     */
    public static void sendBroadcast(Context context, String intentName, String value) {
        Intent intent = new Intent(intentName);
        if (!TextUtils.isEmpty(value)) {
            Bundle bundle = new Bundle();
            // Receivers must read the value back under this fixed key; an empty or null value
            // sends the action with no extra.
            bundle.putString("broadcast_string_key", value);
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
