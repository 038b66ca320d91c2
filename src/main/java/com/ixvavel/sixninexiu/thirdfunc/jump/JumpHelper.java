package com.ixvavel.sixninexiu.thirdfunc.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;

/**
 * Opens the links and advertisements that banners, ads and chat messages carry, in the app's own
 * web page (AdvertiseActivity).
 */
public class JumpHelper {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * An empty url opens nothing. Without an activity the page starts in a new task.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context from = context != null ? context : appContext;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, AdvertiseActivity.class);
        intent.putExtra("url", url);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * An advertisement opens its link page under its own title.
     */
    public static void openAdvertise(Context context, AdvertiseMent advertiseMent) {
        if (advertiseMent == null || TextUtils.isEmpty(advertiseMent.getLink_url())) {
            return;
        }
        Context from = context != null ? context : appContext;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, AdvertiseActivity.class);
        intent.putExtra("url", advertiseMent.getLink_url());
        intent.putExtra("title", advertiseMent.getTitle());
        intent.putExtra("advertiseMentTitle", advertiseMent.getTitle());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * After a login or logout the web pages must not keep the previous account's session.
     */
    public static void onLoginChanged() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (RuntimeException e) {
            // No WebView on this device: nothing is cached.
        }
    }
}
