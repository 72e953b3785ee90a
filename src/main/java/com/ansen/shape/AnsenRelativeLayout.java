/*
 * Reads a ShapeConfig from the layout attributes once in the constructor and applies it as the
 * background. Each setSelected applies it again through ShapeHelper, so the background is rebuilt
 * for the new selected state.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.shape.ShapeHelper;
import shapeconfig.ShapeConfig;

/**
 * A RelativeLayout with a shape background that follows its selected state.
 */
public class AnsenRelativeLayout extends RelativeLayout {
    public ShapeConfig shapeConfig;

    public AnsenRelativeLayout(Context context) {
        this(context, null);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeConfig = ShapeHelper.fromAttributes(context, attrs);
        ShapeHelper.applyToView(this, shapeConfig);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // With no config the selected state still changes, only the background is not rebuilt.
        if (shapeConfig != null) {
            ShapeHelper.applyToView(this, shapeConfig);
        }
    }
}
