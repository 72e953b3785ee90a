/*
 * Keeps the last text set in base. While loading, a self-reposting runnable redraws base plus dots
 * every 400 ms; stopLoading cancels it and puts base back.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, while loading, follows its text with one to three dots, one more each 400 ms.
 */
public class LoadingTextView extends AppCompatTextView {
    private CharSequence base;
    private int dots;
    private boolean loading;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when stopLoading ran between posts.
            if (!loading) return;
            // Cycles 1, 2, 3, 1: from 0, 0 % 3 + 1 gives 1, and 3 % 3 + 1 gives 1 again.
            dots = dots % 3 + 1;
            StringBuilder sb = new StringBuilder(base);
            for (int i = 0; i < dots; i++) sb.append('.');
            // Goes to the superclass so the dotted text does not overwrite base.
            LoadingTextView.super.setText(sb, BufferType.NORMAL);
            postDelayed(this, 400);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set while loading becomes the new base and gets its dots at the next step.
        base = text == null ? "" : text;
        super.setText(text, type);
    }

    public void startLoading() {
        // A second start would post step twice and double the speed of the dots.
        if (loading) return;
        loading = true;
        dots = 0;
        post(step);
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(step);
        super.setText(base, BufferType.NORMAL);
    }

    public boolean isLoading() {
        return loading;
    }
}
