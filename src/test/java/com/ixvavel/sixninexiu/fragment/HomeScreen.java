package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the main screen opened as the app opens it, with requests held; the texts it shows. */
public final class HomeScreen {
    public final RecordingHttpClient http = RecordingHttpClient.install();
    public final ActivityController<MainTabActivity> controller;
    public final MainTabActivity activity;

    public HomeScreen(boolean signedIn) {
        this(signedIn, null);
    }

    /** The main screen opened by this intent (null: as the app opens it after the splash). */
    public HomeScreen(boolean signedIn, Intent start) {
        BroadcastManager.init(); // as the first activity does, before anyone signs in
        NineShowApplication.sharedHelper.clearSession();
        if (signedIn) {
            UserBase user = new UserBase();
            user.setUid(1001);
            user.setNickname("小九");
            NineShowApplication.sharedHelper.saveUserLogin(user, "13800000000", "device", "token");
        }
        controller = Robolectric.buildActivity(MainTabActivity.class, start).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** A list answer of anchors named prefix1 ... prefixN, under the key the list has in the answer. */
    public static String anchors(String prefix, int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            list.append(i == 1 ? "" : ",").append("{\"rid\":\"").append(100 + i).append("\",\"uid\":\"").append(i)
                    .append("\",\"nickname\":\"").append(prefix).append(i).append("\",\"status\":1}");
        }
        return list.append("]").toString();
    }

    /** The texts now on screen that match regex, in their order on screen. */
    public List<String> shown(String regex) {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), regex, out);
        return out;
    }

    /** The texts shown under view, one a line. */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, "(?s).*\\S.*", out);
        return String.join("\n", out);
    }

    private static void collect(View view, String regex, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(regex)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), regex, out);
            }
        }
    }
}
