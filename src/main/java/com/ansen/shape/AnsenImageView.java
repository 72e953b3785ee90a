package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.shape.ShapeHelper;
import shapeconfig.ShapeConfig;

/**
 * An ImageView with a shape background that shows select_drawable while selected and
 * unselect_drawable otherwise; without shape colours it keeps the background of its layout.
 */
public class AnsenImageView extends AppCompatImageView {
    public ShapeConfig shapeConfig;

    public AnsenImageView(Context context) {
        this(context, null);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeConfig = ShapeHelper.fromAttributes(context, attrs);
        showStateDrawable();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (shapeConfig != null) {
            showStateDrawable();
        }
    }

    /** The shape background, where the attributes give one, and the state's drawable. */
    private void showStateDrawable() {
        ShapeHelper.applyToView(this, shapeConfig);
        if (isSelected() && shapeConfig.selectDrawable != null) {
            setImageDrawable(shapeConfig.selectDrawable);
        } else if (shapeConfig.unselectDrawable != null) {
            setImageDrawable(shapeConfig.unselectDrawable);
        }
    }
}
