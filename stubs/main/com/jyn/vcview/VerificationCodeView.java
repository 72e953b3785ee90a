/*
 * Stand-in for VerificationCodeView (com.jyn.vcview.VerificationCodeView, jyn's
 * VerificationCodeView), a code-entry view that no registry serves. As the library does, it is a
 * row of one-character EditText cells (four unless the layout says otherwise through the tag "n"
 * digits): typing in a cell moves to the next, and when every cell holds a character the listener
 * hears the whole code. The app calls the listener's members and the clearing method under the
 * names it uses: mh1 (code complete), uH0 (code changed), kO5 (clear all cells).
 */
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        /** Every cell holds a character: the whole code. */
        void mh1(View view, String code);

        /** The code so far changed. */
        void uH0(View view, String code);
    }

    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int cells = 4;
        Object tag = getTag();
        if (tag != null && tag.toString().matches("\\d+")) {
            cells = Integer.parseInt(tag.toString());
        }
        for (int i = 0; i < cells; i++) {
            addView(cell(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private EditText cell(Context context) {
        final EditText cell = new EditText(context);
        cell.setGravity(Gravity.CENTER);
        cell.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    int next = indexOfChild(cell) + 1;
                    if (next < getChildCount()) {
                        getChildAt(next).requestFocus();
                    }
                }
                changed();
            }
        });
        return cell;
    }

    private void changed() {
        StringBuilder code = new StringBuilder();
        boolean complete = true;
        for (int i = 0; i < getChildCount(); i++) {
            CharSequence text = ((EditText) getChildAt(i)).getText();
            if (text.length() == 0) {
                complete = false;
            }
            code.append(text);
        }
        if (listener != null) {
            listener.uH0(this, code.toString());
            if (complete) {
                listener.mh1(this, code.toString());
            }
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** Clears every cell (quietly) and puts the focus back on the first. */
    public void kO5() {
        OnCodeFinishListener kept = listener;
        listener = null;
        for (int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i)).setText("");
        }
        listener = kept;
        if (getChildCount() > 0) {
            getChildAt(0).requestFocus();
        }
    }
}
