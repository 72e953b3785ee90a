/*
 * Builds a two-button confirm dialog whose title and text come from the Recharge passed to
 * setRecharge. Cancel only dismisses; confirm dismisses and passes the recharge page link to
 * ApiProvider's registry, so setRecharge must run before the confirm tap for anything to open.
 */
package com.bravatro.kiwi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

import app.api.ApiProvider;

/**
 * The recharge offer made when coins run short: its title and text, and a button that opens the
 * recharge page (recharge_url, else url) through the router.
 */
public class RechargeDialog extends Dialog {
    /**
     * Null until setRecharge runs, and read only when confirm is tapped, so the link used is the
     * one from the latest recharge set.
     */
    public Recharge recharge;
    public TextView titleView;
    public TextView contentView;

    public RechargeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // Default title, kept when the recharge brings an empty title.
        titleView.setText(R.string.dialog_recharge_title);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(R.string.dialog_go_recharge);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (recharge == null) {
                return;
            }
            // A non-empty recharge_url wins. When both links are empty, nothing opens and the tap
            // only closes the dialog.
            String url = TextUtils.isEmpty(recharge.getRecharge_url()) ? recharge.getUrl() : recharge.getRecharge_url();
            if (!TextUtils.isEmpty(url)) {
                ApiProvider.getApiRegistry().openWebPage(url);
            }
        });
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        // recharge must be non-null, because its getters are called without a check.
        if (!TextUtils.isEmpty(recharge.getTitle())) {
            titleView.setText(recharge.getTitle());
        }
        contentView.setText(recharge.getContent());
    }
}
