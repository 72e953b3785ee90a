package com.daimajia.slider.library.Indicators;

/**
 * Stands in for AndroidImageSlider's PagerIndicator (com.daimajia.slider:library 1.1.5, built on
 * the old support library, NineOldAndroids and Picasso, which do not run beside androidx): only its
 * visibility setting, which the stand-in SliderLayout reads.
 */
public class PagerIndicator {
    public enum IndicatorVisibility {
        Visible, Invisible
    }
}
