package com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * An activity that may host one BaseWidget: setWidget shows it as the content, starts it and
 * hands it the activity's life events.
 */
public class BaseActivity extends CoreActivity {
    public boolean showAd = true;
    public String className;
    public BaseWidget widget;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public <W extends BaseWidget> W setWidget(W widget) {
        this.widget = widget;
        setContentView(widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (widget != null) {
            widget.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (widget != null) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (widget != null && widget.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (widget != null) {
            widget.onDestroy();
        }
        super.onDestroy();
    }

    /** An app-wide event that one of this page's fragments passed up; pages that react override it. */
    public void customBus(com.app.model.protocol.bean.CustomBus bus) {
    }
}
