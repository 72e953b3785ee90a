package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AndroidImageSlider's SliderLayout (com.daimajia.slider:library 1.1.5: built on the
 * old support library, NineOldAndroids and Picasso, which do not run beside androidx): a plain view
 * that shows its slides one at a time, moving to the next every few seconds while it cycles. It
 * carries the members under the names its callers use: qZ8 removes every slide, jr3 adds one,
 * sS15 and mj14 stop the cycling.
 */
public class SliderLayout extends FrameLayout {
    public static final long CYCLE_MS = 4000;
    private final List<BaseSliderView> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private boolean cycling = true;
    private PagerIndicator.IndicatorVisibility indicatorVisibility = PagerIndicator.IndicatorVisibility.Visible;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (cycling && slides.size() > 1) {
                show((current + 1) % slides.size());
                handler.postDelayed(this, CYCLE_MS);
            }
        }
    };

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes every slide. */
    public void qZ8() {
        handler.removeCallbacks(next);
        slides.clear();
        current = 0;
        removeAllViews();
    }

    /** Adds a slide; the first is shown at once, and with two the cycling starts. */
    public <T extends BaseSliderView> void jr3(T slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            show(0);
        } else if (slides.size() == 2 && cycling) {
            handler.postDelayed(next, CYCLE_MS);
        }
    }

    /** Stops the cycling. */
    public void sS15() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    /** Stops the cycling as the page goes. */
    public void mj14() {
        sS15();
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicatorVisibility = visibility;
    }

    public PagerIndicator.IndicatorVisibility getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public int getCurrentPosition() {
        return current;
    }

    public int getSlideCount() {
        return slides.size();
    }

    private void show(int index) {
        current = index;
        removeAllViews();
        addView(slides.get(index).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
