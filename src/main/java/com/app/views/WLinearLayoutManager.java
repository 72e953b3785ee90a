/*
 * Wraps LinearLayoutManager so that an Exception thrown while laying out children is caught rather
 * than propagated; the trace is printed and also sent as one text block to MLog.i under the class
 * name tag.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WLinearLayoutManager extends LinearLayoutManager {

    public WLinearLayoutManager(Context context) {
        super(context);
    }

    public WLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            // Printing the trace into a StringWriter turns the whole multi-line stack trace into a
            // single String that can be passed as one MLog.i message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            MLog.i("WLinearLayoutManager", sw.toString());
        }
    }
}
