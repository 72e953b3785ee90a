/*
 * A centered text badge that shows "Lv." followed by the level from LevelInfo, and drops out of
 * the layout when given null.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.LevelInfo;
import android.view.View;

/**
 * A small level badge ("Lv.N"); hidden when there is no level to show.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setLevel(LevelInfo info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        // Example: level 5 shows "Lv.5". Setting VISIBLE below undoes a GONE left by an earlier
        // null.
        setText("Lv." + info.getLevel());
        setVisibility(VISIBLE);
    }
}
