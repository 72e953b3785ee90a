/*
 * Shows a one-button tip in the shared confirm layout: a title, the like-reminder text, and a
 * confirm button relabelled to only dismiss the dialog.
 */
package com.bravatro.kiwi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.kiwi.R;

/**
 * A one-time hint that liking a post lets its author know; one button closes it.
 */
public class LikeDynamicRemindDialog extends Dialog {

    public LikeDynamicRemindDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the generic confirm layout; its texts and buttons are set below rather than in
        // XML.
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            // Clears the default window background so only the layout's own drawn shape shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dialog_tip);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.dialog_like_dynamic_remind);
        // Cancel is hidden, leaving a single acknowledging button.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView confirmView = findViewById(R.id.tv_confirm);
        // The button's action is changed to dismiss alone; nothing else happens when it is tapped.
        confirmView.setText(R.string.dialog_got_it);
        confirmView.setOnClickListener(v -> dismiss());
    }
}
