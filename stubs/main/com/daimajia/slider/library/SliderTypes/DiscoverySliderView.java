package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

/**
 * Stands in for the banner slide type DiscoverySliderView of AndroidImageSlider's SliderTypes
 * (not run beside androidx): a plain image slide.
 */
public class DiscoverySliderView extends BaseSliderView {
    public DiscoverySliderView(Context context) {
        super(context);
    }
}
