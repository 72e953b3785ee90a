/*
 * Sets the content from getLayoutResId, then places and sizes the window, so setGravity and
 * setFullWidth take effect only if called before onCreateContent, for example in onBeforeCreate,
 * or if initWindow runs again.
 */
package com.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.activity.BaseActivity;

/**
 * A page shown as a dialog: its layout (getLayoutResId) placed in the window by gravity, full
 * width when asked.
 */
public abstract class BaseActivityDialog extends BaseActivity {
    public int gravity = Gravity.CENTER;
    public boolean fullWidth;

    protected abstract int getLayoutResId();

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = gravity;
        // Only the width changes, between the parent's width and the content's width; the height
        // is left as the window already has it.
        params.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutResId());
        initWindow();
    }
}
