package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for AndroidImageSlider's slide (built on the old support library): a picture, its
 * place, the link it leads to and the listener told when it is tapped.
 */
public class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String imageUrl;
    private String redirectUrl;
    private int position;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private OnSliderClickListener listener;

    public BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.imageUrl = url;
        return this;
    }

    /** The name the live list gives image(). */
    public BaseSliderView setImageUrl(String url) {
        return image(url);
    }

    /** The slide's link (its redirect url). */
    public String getUrl() {
        return redirectUrl;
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

    /** The name the live list gives setRedirectUrl(). */
    public void setUrl(String redirectUrl) {
        setRedirectUrl(redirectUrl);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /** The slide's view: its picture; a tap tells the listener. */
    public View getView() {
        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);
        new app.base.ImageLoader(-1).showImageDefault(imageUrl, view);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSliderClick(this);
        });
        return view;
    }
}
