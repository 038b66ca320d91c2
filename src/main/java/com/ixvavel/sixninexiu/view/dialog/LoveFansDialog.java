package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The anchor's true-love fans page (rid: the anchor's room), shown in a sheet over the lower
 * half of the screen.
 */
public class LoveFansDialog extends Dialog {
    private static final String PAGE = "https://www.liveshow.example/mobileapp/mobile_love";
    private final String url;

    public LoveFansDialog(Activity activity, String type, int rid) {
        super(activity);
        url = PAGE + "?rid=" + rid + "&type=" + type;
    }

    public void showDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView web = new WebView(getContext());
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        setContentView(web);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDisplayMetrics().heightPixels / 2);
        }
        show();
    }
}
