package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import app.base.ImageLoader;

/**
 * Stand-in for AndroidImageSlider's slide (built on the old support library): a picture, its
 * place, the link it leads to and the listener told when it is tapped.
 */
public class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String url;
    private String redirectUrl;
    private int position;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private OnSliderClickListener listener;

    public BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /** The slide's view: its picture; a tap tells the listener. */
    public View getView() {
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);
        new app.base.ImageLoader(-1).showImageDefault(url, view);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSliderClick(this);
        });
        return view;
    }


    private final Context context;

    private String imageUrl;


    public BaseSliderView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }


    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
