package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.base.ImageLoader;

/**
 * Stands in for AndroidImageSlider's BaseSliderView (com.daimajia.slider:library 1.1.5, which does
 * not run beside androidx): one banner slide, an image loaded through app.base.ImageLoader, that
 * reports its clicks; it carries the position and target URL its caller gives it.
 */
public class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private String imageUrl;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnSliderClickListener listener;
    private int position;
    private String url;

    public BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The slide's view: its image, which reports a click to the listener. */
    public View getView() {
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        new ImageLoader().showImage(imageUrl, image, 0);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSliderClick(this);
            }
        });
        return image;
    }
}
