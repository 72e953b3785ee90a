package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.ImageLoader;

/**
 * An image view whose height follows its picture's proportions at the width it is given (a
 * cover label of any shape); DO7 loads the picture from a URL.
 */
public class AutoSizeImgeView extends AppCompatImageView {
    public ImageLoader imageLoader;

    public AutoSizeImgeView(Context context) {
        this(context, null);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void DO7(String url) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(-1);
        }
        imageLoader.showImageDefault(url, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
