/*
 * Hosts the recharge page in a full-width, bottom-anchored WebView with JavaScript on. http and
 * https links load inside the view. Any other link closes the dialog, goes to the registry's
 * openLink and reports confirm to the listener. The close button goes through cancel, which
 * reports cancel. The dismiss on the link path does not fire the cancel listener.
 */
package com.bravatro.kiwi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

import app.api.ApiProvider;
import widget.ConfirmCallback;

/**
 * The recharge web page (recharge_url, else url) shown inside a dialog. When the page hands a
 * non-web link back to the app (e.g. after paying), the link goes to the router and the listener
 * hears confirm; closing the dialog reports cancel.
 */
public class WebRechargeDialog extends Dialog {
    public Recharge recharge;
    public ConfirmCallback listener;
    public WebView webView;

    public WebRechargeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_recharge);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Runs after setContentView so the window spans the screen width at the bottom, sized
            // to the content's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        webView = findViewById(R.id.wv_recharge);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load web pages itself.
                    return false;
                }
                // dismiss, unlike cancel, does not fire the cancel listener, so this path reports
                // only confirm.
                dismiss();
                ApiProvider.getApiRegistry().openLink(url);
                if (listener != null) {
                    listener.confirm(WebRechargeDialog.this);
                }
                return true;
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> cancel());
        // Fires for the close button and for anything else that cancels the dialog.
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.cancel(this);
            }
        });
    }

    /**
     * recharge must be non-null, because its getters are called without a check.
     */
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        if (!TextUtils.isEmpty(recharge.getTitle())) {
            ((TextView) findViewById(R.id.tv_title)).setText(recharge.getTitle());
        }
        // recharge_url when non-empty, else url; with neither, the WebView stays blank.
        String url = TextUtils.isEmpty(recharge.getRecharge_url()) ? recharge.getUrl() : recharge.getRecharge_url();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }
}
