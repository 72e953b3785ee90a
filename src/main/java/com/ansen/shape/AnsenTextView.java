package com.ansen.shape;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.shape.ShapeHelper;
import shapeconfig.ShapeConfig;

/**
 * A TextView whose background, text (where select_text is given), text colour and text size follow its ShapeConfig and selected state.
 */
public class AnsenTextView extends AppCompatTextView {
    public ShapeConfig shapeConfig;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeConfig = ShapeHelper.fromAttributes(context, attrs);
        mh1();
    }

    /** Rebuilds the background and the state's text, colour and size from the config. */
    public void mh1() {
        ShapeHelper.applyToView(this, shapeConfig);
        boolean selected = isSelected();
        if (!TextUtils.isEmpty(shapeConfig.selectText)) {
            setText(selected ? shapeConfig.selectText : shapeConfig.text);
        }
        int color = selected && shapeConfig.selectTextColor != 0 ? shapeConfig.selectTextColor : shapeConfig.textColor;
        if (color != 0) {
            setTextColor(color);
        }
        int size = selected && shapeConfig.selectTextSize != 0 ? shapeConfig.selectTextSize : shapeConfig.textSize;
        if (size != 0) {
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Sets the selected state, which rebuilds the view for it (refresh or not). */
    public void DO7(boolean selected, boolean refresh) {
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (shapeConfig != null) {
            mh1();
        }
    }

    public void setSolidColor(int color) {
        shapeConfig.solidColor = color;
    }

    public void setStrokeColor(int color) {
        shapeConfig.strokeColor = color;
    }
}
