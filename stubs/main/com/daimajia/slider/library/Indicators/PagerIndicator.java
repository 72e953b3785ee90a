package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidImageSlider's page indicator (built on the old support library): a plain
 * row that a page places in its layout, and whether it shows.
 */
public class PagerIndicator extends LinearLayout {
    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
