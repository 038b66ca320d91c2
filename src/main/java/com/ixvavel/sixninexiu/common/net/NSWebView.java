/*
 * Shows web pages inside the app with JavaScript on, a thin progress bar along the top, and rules
 * for which pages and links load. Every constructor calls initWebView for the settings, the back
 * key and download handling. Only the two-argument constructor, used when inflating from layout
 * XML, also adds the progress bar and the chrome client that drives it. MyWebViewClent keeps
 * navigation inside this view, stops pages whose host lacks a fixed marker, and passes non-web
 * schemes to other apps through ACTION_VIEW intents.
 */
package com.ixvavel.sixninexiu.common.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * webview
 *
 */
public class NSWebView extends WebView {

    /**
     * Created only by initProgressBar, so it stays null for views built with the one- or
     * three-argument constructor; the web view client callbacks check for null before using it.
     */
    private ProgressBar mProgressBar;

    public NSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public NSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
        initProgressBar(context);

        openJavaScript();
        setWebViewClient(new MyWebViewClent());
        setWebChromeClient(new NSWebChromeClient());
    }

    public NSWebView(Context context) {
        super(context);
        initWebView();
    }

    private void initProgressBar(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 3 dp tall, pinned at x 0, y 0, so it overlays the top edge of the page.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(context, 3.0F),
                0, 0));
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.detail_activity_player_seekbar_style));
        addView(mProgressBar);
    }

    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lollipop and later allow HTTP content on HTTPS pages in compatibility mode and use a
        // hardware layer; KitKat also uses hardware; Honeycomb up to KitKat uses a software layer;
        // older releases keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setWebViewClient(new MyWebViewClent());// set client
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // This view does not save downloads itself; it hands the URL to whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back moves one page back in this view's history and consumes the key; with no
                // history, or for any other key, returning false lets the host handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (canGoBack()) {
                        goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * add js
     */
    public void openJavaScript() {
        // Removes the objects that older WebView builds inject under these three names, so page
        // script can't reach them, then makes sure JavaScript is on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        this.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
    }

    /**
     * Keeps navigation in this view and filters page and sub-resource URLs by host and scheme.
     */
    public class MyWebViewClent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here tells the WebView the link is handled, so links
            // never open in an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A URL with no host, such as about:blank, gives null and is stopped as well; a page
            // whose host lacks the marker shows the toast, stops loading and hides the bar.
            String host = Uri.parse(url).getHost();
            if (host == null || !host.contains("9xiu")) {
                ToastUtils.showToast(NineShowApplication.appContext, "onPageStarted 不加载");
                view.stopLoading();
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(NineShowApplication.appContext, "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // http and https URLs fall through to the default handling, which loads them normally.
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            } else
                try {
                    // blob:, data and about: URLs return null so the WebView handles them itself;
                    // any other scheme, such as tel:, is offered to another app, and if none can
                    // take it the toast is shown.
                    if (url.startsWith("blob:") || url.startsWith("data") ||url.startsWith("about:")){
                        return null;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.showToast("暂未安装相关应用");
                }

            return null;
        }
    }

    public class NSWebChromeClient extends WebChromeClient {
        // 设置加载回调进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100; a value below 100, say 45, sets the bar to 45 and shows
            // it, and 100 hides it.
            mProgressBar.setProgress(newProgress);
            if (newProgress != 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }

        }
    }


}
