package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;

/**
 * Opens what a link to the app points at: a live room ("rid", with "roomType" and "status"), or
 * else, for a web address, the page in the app's browser.
 */
public class BrowsableIntentHandler {

    private BrowsableIntentHandler() {
    }

    public static void handle(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        // getQueryParameter throws on opaque URIs such as mailto:, so they are left alone here.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String rid = uri.getQueryParameter("rid");
        // A rid wins over the scheme: an http link carrying rid opens the room, not the page.
        if (!TextUtils.isEmpty(rid)) {
            CommonUtils.enterRoomWithInfo(activity, parseInt(uri.getQueryParameter("roomType")), rid,
                    parseInt(uri.getQueryParameter("status")), uri.getQueryParameter("nickname"));
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Intent web = new Intent(activity, AdvertiseActivity.class);
            web.putExtra("url", uri.toString());
            activity.startActivity(web);
        }
    }

    /**
     * A missing or non-numeric value becomes 0.
     */
    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
