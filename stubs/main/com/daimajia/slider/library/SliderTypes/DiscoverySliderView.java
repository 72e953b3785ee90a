package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

/**
 * Stand-in for the discovery-page slide of AndroidImageSlider: a plain picture slide.
 */
public class DiscoverySliderView extends BaseSliderView {
    public DiscoverySliderView(Context context) {
        super(context);
    }
}
