/*
 * Shows the family creation agreement: a fixed title above a WebView that loads a bundled HTML
 * asset with JavaScript enabled. The soft keyboard is kept hidden for the hosting window, and the
 * views are wired once super.onCreateView has returned the root view.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;


public class FamilyProtocolFragment extends BaseFragment {
    private WebView webView;
    private TextView titleView;


    private void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        titleView.setText("家族协议");
        webView = view.findViewById(com.ixvavel.sixninexiu.R.id.family_protocol_webview);
        WebSettings web_settings = webView.getSettings();
        web_settings.setJavaScriptEnabled(true);
        // The page comes from the app's own assets, so it loads without a network request.
        webView.loadUrl("file:///android_asset/family_create_protocol.html");
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(com.ixvavel.sixninexiu.R.layout.family_protocol_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the input mode on the host activity's window, so it applies to that whole window
        // and not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews looks up children of the returned view, so it must run after
        // super.onCreateView.
        initViews(view);
        return view;
    }

    @Override
    public String getPageName() {
        return "创建家族协议";
    }
}
