package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.User;

/**
 * The label beside a user's id: "靓号" for a user with a special (super) number, else nothing.
 */
public class UidTagView extends AppCompatTextView {
    public boolean showLabel;

    public UidTagView(Context context) {
        super(context);
    }

    public UidTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setUser(User user) {
        boolean special = showLabel && user != null && !TextUtils.isEmpty(user.getSuper_number());
        setText(special ? "靓号" : "");
        setVisibility(special ? VISIBLE : GONE);
    }
}
