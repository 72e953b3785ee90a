package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidImageSlider's page indicator (built on the old support library): a view
 * placed under the slides, and whether it shows.
 */
public class PagerIndicator extends LinearLayout {
    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
