/*
 * Holds its own copy of the given lines. After startScroll, a self-reposting runnable advances
 * index every INTERVAL ms, swaps the text and slides it up from half its height. stopScroll, which
 * also runs on detach, clears the flag and the pending post.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** A one-line text that shows its lines in turn, one every INTERVAL ms, from the top again after the last. */
public class VerticalScrollTextView extends AppCompatTextView {
    public static final long INTERVAL = 2000L;
    public final List<String> lines = new ArrayList<>();
    public int index;
    public boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || lines.isEmpty()) {
                return;
            }
            // The index wraps around: with 3 lines, index 2 goes to 0.
            index = (index + 1) % lines.size();
            setText(lines.get(index));
            setTranslationY(getHeight() / 2f);
            animate().translationY(0).setDuration(300).start();
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        lines.clear();
        if (list != null) {
            lines.addAll(list);
        }
        index = 0;
        setText(lines.isEmpty() ? "" : lines.get(0));
    }

    public void startScroll() {
        // Cancelling first keeps repeated calls from queueing two runnables, which would double
        // the pace.
        stopScroll();
        scrolling = true;
        postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
