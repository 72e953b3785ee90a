package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.LevelInfo;

/**
 * A level badge: "Lv.N" on the level's colour; hidden without a level.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(LevelInfo info) {
        if (info == null || info.getLevel() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText("Lv." + info.getLevel());
        // deeper colours for higher levels, in steps of ten
        int[] colors = {0xFF8BC34A, 0xFF03A9F4, 0xFF9C27B0, 0xFFFF9800, 0xFFF44336};
        setBackgroundColor(colors[Math.min(colors.length - 1, (info.getLevel() - 1) / 10)]);
        setTextColor(0xFFFFFFFF);
    }
}
