/*
 * Shows a fixed birthday greeting in the shared confirm layout, with its cancel button hidden and
 * its confirm button relabelled to only dismiss.
 */
package com.bravatro.kiwi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * The birthday greeting the home tab's cake opens; a tap on its button closes it.
 */
public class BirthdayDialog extends Dialog {
    public BirthdayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the generic confirm layout and fills its title, content and button here.
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_title)).setText("生日快乐");
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.birthday_wish);
        // Hiding cancel leaves the confirm button as the only way to close from inside.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText("谢谢");
        confirm.setOnClickListener(v -> dismiss());
    }
}
