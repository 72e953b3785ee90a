package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the chat input bars: a frame with null-safe helpers to wire its child views.
 */
public class CoreChatInput extends FrameLayout {

    public CoreChatInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets (or, with null, clears) the click listener of a view the layout may lack. */
    public final void setTvOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void setOnClickListenerById(int id, View.OnClickListener listener) {
        setTvOnClickListener(findViewById(id), listener);
    }

    /** Makes a control reachable by accessibility services, with its text as its description. */
    public final void setAccessibilityDelegate(View view) {
        if (view == null) {
            return;
        }
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (view.getContentDescription() == null && view instanceof android.widget.TextView) {
            CharSequence hint = ((android.widget.TextView) view).getHint();
            view.setContentDescription(hint);
        }
    }
}
