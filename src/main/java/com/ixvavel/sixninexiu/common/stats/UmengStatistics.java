package com.ixvavel.sixninexiu.common.stats;

import android.content.Context;
import android.os.Bundle;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event statistics, handed on to Umeng's MobclickAgent. An event is named by its
 * numeric id string ("999072"); pages are named by the class of the screen.
 */
public class UmengStatistics {

    private static UmengStatistics instance;

    public static synchronized UmengStatistics getInstance() {
        if (instance == null) {
            instance = new UmengStatistics();
        }
        return instance;
    }

    public static void onEvent(Context context, String eventId) {
        // A null context falls back to the application context. With neither context, or with no
        // event id, nothing is sent.
        Context ctx = context != null ? context : NineShowApplication.appContext;
        if (ctx == null || eventId == null) {
            return;
        }
        MobclickAgent.onEvent(ctx, eventId);
    }

    public static void onEvent(String eventId) {
        onEvent(null, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /**
     * Events with attributes always go through the application context and are dropped while it is
     * not set.
     */
    private static void onEvent(String eventId, Map<String, String> values) {
        if (NineShowApplication.appContext != null) {
            MobclickAgent.onEvent(NineShowApplication.appContext, eventId, values);
        }
    }

    /**
     * Counts a click on an advertisement: type 1 is the splash ad, 2 a banner; action 0 is a
     * show and 1 a click.
     */
    public static void submitAdClick(int type, Object adId, int action) {
        Map<String, String> values = new HashMap<>();
        values.put("type", String.valueOf(type));
        // String.valueOf sends a null adId as the text "null" rather than failing.
        values.put("id", String.valueOf(adId));
        values.put("action", String.valueOf(action));
        onEvent("ad_click", values);
    }

    /** Counts a click on the entry of the given event id, from the given place (type). */
    public static void submitClickEvent(int type, String eventId, int count) {
        Map<String, String> values = new HashMap<>();
        values.put("type", String.valueOf(type));
        values.put("count", String.valueOf(count));
        // Here the caller's id is the event name itself, with type and count as its attributes.
        onEvent(eventId, values);
    }

    public static void reportEvent(int type, String eventId, int count) {
        submitClickEvent(type, eventId, count);
    }

    public void submitPushStat(int type, String sn) {
        Map<String, String> values = new HashMap<>();
        values.put("type", String.valueOf(type));
        values.put("sn", String.valueOf(sn));
        onEvent("push_click", values);
    }

    /** Counts an opened push message under the given event id, with the message's extras. */
    public void handlePushMessage(Context context, Bundle bundle, int eventId) {
        Map<String, String> values = new HashMap<>();
        if (bundle != null) {
            // Every extra of the bundle becomes one attribute; a null value is sent as "null".
            for (String key : bundle.keySet()) {
                values.put(key, String.valueOf(bundle.get(key)));
            }
        }
        Context ctx = context != null ? context : NineShowApplication.appContext;
        if (ctx != null) {
            // The int event id is sent as its decimal text, e.g. 999072 as "999072".
            MobclickAgent.onEvent(ctx, String.valueOf(eventId), values);
        }
    }

    public static void onPageStart(Object page) {
        // The page must not be null. Two screens with the same simple class name in different
        // packages count as one page.
        MobclickAgent.onPageStart(page.getClass().getSimpleName());
    }

    public static void onPageEnd(Object page) {
        MobclickAgent.onPageEnd(page.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        // Unlike onEvent, there is no fallback for a null context here.
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onActivityResume(Context context) {
        onResume(context);
    }

    public static void onActivityPause(Context context) {
        onPause(context);
    }
}
