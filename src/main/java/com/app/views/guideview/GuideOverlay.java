package com.app.views.guideview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide laid over a screen to point at one of its views; dismiss takes it off again.
 */
public class GuideOverlay extends FrameLayout {

    public GuideOverlay(Context context) {
        super(context);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
