package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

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

    public void startAutoCycle() {
        cycling = true;
    }

    public void stopAutoCycle() {
        cycling = false;
    }

    /** How many slides it holds. */
    public int getCount() {
        return slides.size();
    }

    /** The indicator under the slides (the stand-in draws none of its own). */
    public void setCustomIndicator(PagerIndicator indicator) {
        indicator.setVisibility(indicatorVisibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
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
}
