package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.shape.ShapeHelper;
import shapeconfig.ShapeConfig;

/**
 * An ImageView with a shape background that shows select_drawable while selected and
 * unselect_drawable otherwise.
 */
public class AnsenImageView extends AppCompatImageView {
    public ShapeConfig shapeConfig;

    public AnsenImageView(Context context) {
        this(context, null);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeConfig = ShapeHelper.fromAttributes(context, attrs);
        ShapeHelper.applyToView(this, shapeConfig);
        showStateDrawable();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (shapeConfig != null) {
            ShapeHelper.applyToView(this, shapeConfig);
            showStateDrawable();
        }
    }

    private void showStateDrawable() {
        if (isSelected() && shapeConfig.selectDrawable != null) {
            setImageDrawable(shapeConfig.selectDrawable);
        } else if (shapeConfig.unselectDrawable != null) {
            setImageDrawable(shapeConfig.unselectDrawable);
        }
    }
}
