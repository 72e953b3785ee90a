package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An SVGAImageView placed in layouts for animations that play as soon as they are loaded (the
 * tag and live-status badges); it plays through SVGAImageView's loaders.
 */
public class AutoSvgaImageView extends SVGAImageView {

    public AutoSvgaImageView(Context context) {
        super(context);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
