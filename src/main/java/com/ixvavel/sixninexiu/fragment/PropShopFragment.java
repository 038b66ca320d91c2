/*
 * Shows the prop shop page in a WebView created in code, which is the fragment's whole view. The
 * URL asks for type=prop and carries the signed-in user's uid, or 0 when nobody is signed in.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * 商城 / 道具: the shop page of props (the shop's fourth tab). The page is served by the app's web server.
 */
public class PropShopFragment extends Fragment {

    /**
     * JavaScript is enabled on purpose, so the lint warning about it is suppressed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The uid is read once, when the view is created, so the page reflects the user signed in
        // at that moment.
        webView.loadUrl("https://www.liveshow.example/mobileapp/mobile_shop?type=prop&uid=" + (NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getUid() : 0));
        return webView;
    }
}
