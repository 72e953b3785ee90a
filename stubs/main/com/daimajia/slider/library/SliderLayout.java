package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AndroidImageSlider's SliderLayout (built on the old support library, so it does
 * not run beside androidx): it holds the slides and shows the first; no automatic cycling.
 */
public class SliderLayout extends FrameLayout {
    private final List<BaseSliderView> slides = new ArrayList<>();
    private boolean cycling = true;
    private PagerIndicator.IndicatorVisibility indicatorVisibility = PagerIndicator.IndicatorVisibility.Visible;

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            addView(slide.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeAllSliders() {
        slides.clear();
        removeAllViews();
    }

    public void stopAutoCycle() {
        cycling = false;
    }

    public boolean isCycling() {
        return cycling;
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicatorVisibility = visibility;
    }

    public PagerIndicator.IndicatorVisibility getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public List<BaseSliderView> getSlides() {
        return slides;
    }

    public static final long CYCLE_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (cycling && slides.size() > 1) {
                show((current + 1) % slides.size());
                handler.postDelayed(this, CYCLE_MS);
            }
        }
    };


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
