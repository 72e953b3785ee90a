package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain page: its title (the page's label from the manifest) and the "str" extra it was opened
 * with. Pages whose content the app does not hold show this.
 */
public class SimpleCoreActivity extends BaseActivity {
    public TextView titleView;
    public TextView extraView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xffffffff);
        titleView = new TextView(this);
        titleView.setText(getTitle());
        titleView.setTextSize(20);
        titleView.setTextColor(0xff222222);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 48, 0, 48);
        page.addView(titleView);
        extraView = new TextView(this);
        extraView.setTextColor(0xff666666);
        extraView.setGravity(Gravity.CENTER);
        String extra = getParamStr();
        if (!TextUtils.isEmpty(extra)) {
            extraView.setText(extra);
        }
        page.addView(extraView);
        setContentView(page);
    }
}
