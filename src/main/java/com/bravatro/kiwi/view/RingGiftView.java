package com.bravatro.kiwi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.base.ImageLoader;

/**
 * A full-screen overlay that shows a ring / accost gift's picture in the middle of the screen: it
 * grows in and fades in, holds, then leaves (for the receiver it swells and fades where it is;
 * for the sender it rises away as it fades) and removes itself from its parent. It takes no
 * touches.
 */
public class RingGiftView extends FrameLayout {
    public static final long ENTER_MILLIS = 400L;
    public static final long HOLD_MILLIS = 1500L;
    public static final long EXIT_MILLIS = 400L;

    private final ImageView imageView;
    private boolean receiver;

    public RingGiftView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 0.6f);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Whether the signed-in user receives this gift (else they sent it). */
    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    /** Loads the picture and plays the animation; the view removes itself when it ends. */
    public void playAnimation(String imageUrl) {
        new ImageLoader().showImage(imageUrl, imageView, -1);
        imageView.setScaleX(0.3f);
        imageView.setScaleY(0.3f);
        imageView.setAlpha(0f);

        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.3f, 1f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.3f, 1f),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f));
        enter.setDuration(ENTER_MILLIS);

        AnimatorSet exit = new AnimatorSet();
        if (receiver) {
            exit.playTogether(
                    ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 1.3f),
                    ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 1.3f),
                    ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f));
        } else {
            float rise = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                    getResources().getDisplayMetrics());
            exit.playTogether(
                    ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0f, -rise),
                    ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f));
        }
        exit.setDuration(EXIT_MILLIS);
        exit.setStartDelay(HOLD_MILLIS);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, exit);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(RingGiftView.this);
                }
            }
        });
        all.start();
    }
}
