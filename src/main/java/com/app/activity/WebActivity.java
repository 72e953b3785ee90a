/*
 * Hosts a WebView whose back key walks its page history before leaving the activity.
 */
package com.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An in-app web page: loads the URL passed as the "str" extra.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getParamStr();
        // A null or empty extra leaves a blank page.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
