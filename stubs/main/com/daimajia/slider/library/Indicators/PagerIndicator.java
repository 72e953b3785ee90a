package com.daimajia.slider.library.Indicators;

/**
 * Stand-in for AndroidImageSlider's page indicator (built on the old support library): only
 * whether it shows.
 */
public class PagerIndicator {
    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
