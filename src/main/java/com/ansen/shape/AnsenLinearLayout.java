/*
 * Reads a ShapeConfig from the layout attributes once in the constructor and applies it as the
 * background. Each setSelected applies it again through ShapeHelper, so the background is rebuilt
 * for the new selected state.
 */
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.shape.ShapeHelper;
import shapeconfig.ShapeConfig;

/**
 * A LinearLayout with a shape background that follows its selected state.
 */
public class AnsenLinearLayout extends LinearLayout {
    public ShapeConfig shapeConfig;

    public AnsenLinearLayout(Context context) {
        this(context, null);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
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
