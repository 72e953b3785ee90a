/*
 * A horizontal row of star images that shows a rating with full, half and empty drawables, built
 * from XML attributes. The constructor reads the size, spacing, initial value, step, count and
 * drawables, then adds one ImageView per star with a click handler. It applies the initial value
 * through setStar, which repaints every star and notifies the listener. A click compares the
 * tapped index with the last filled star to raise the rating, lower it, or toggle a half star.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravatro.kiwi.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout {
    /**
     * star图品大小
     **/
    public float starImageSize;
    /**
     * star图品间隔
     **/
    public float starPadding;
    /**
     * 当前star
     **/
    public float star;
    /**
     * star一半，整个半
     **/
    public StepSize stepSize;
    public int starCount;
    /**
     * star空图品
     **/
    public Drawable starEmptyDrawable;
    /**
     * star实图品
     **/
    public Drawable starFillDrawable;
    /**
     * star半图品
     **/
    public Drawable starHalfDrawable;
    /**
     * 检测改变值事件
     **/
    public OnRatingChangeListener listener;
    /**
     * 是否允许点击Star改变值
     **/
    public boolean clickable;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        // The defaults 20 and 10 are pixel values used when the attributes are absent.
        starImageSize = typedArray.getDimension(R.styleable.RatingBar_starImageSize, 20);
        starPadding = typedArray.getDimension(R.styleable.RatingBar_starPadding, 10);
        // The starStep attribute supplies the initial rating, not a step size.
        star = typedArray.getFloat(R.styleable.RatingBar_starStep, 1.0f);
        // fromValue accepts only 0 (Half) or 1 (Full) and throws for anything else.
        stepSize = StepSize.fromValue(typedArray.getInt(R.styleable.RatingBar_stepSize, StepSize.Full.value));
        starCount = typedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.RatingBar_starFill);
        starHalfDrawable = typedArray.getDrawable(R.styleable.RatingBar_starHalf);
        clickable = typedArray.getBoolean(R.styleable.RatingBar_clickable, true);
        typedArray.recycle();

        for (int i = 0; i < starCount; i++) {
            final ImageView imageView = createStarView(i);
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    // c becomes the index of the last shown star. A rating of 3.0 gives c = 3 and
                    // d = 0, so c = 2; a rating of 2.5 gives c = 2, the half star. BigDecimal
                    // built from strings makes the fraction exact, for example 2.5 - 2 = 0.5.
                    int c = (int) star;
                    float d = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString(c))).floatValue();
                    if (d == 0) {
                        c = c - 1;
                    }

                    int current = indexOfChild(v);
                    // Tapping right of the last star fills everything through the tapped star.
                    if (current > c) {
                        setStar((float) indexOfChild(v) + 1);
                    } else if (current == c) {
                        // With full steps, tapping the last filled star does nothing.
                        if (stepSize == StepSize.Full) {
                            return;
                        }
                        // The drawable's constant state tells whether this star shows the half
                        // image. Half becomes full, and full becomes half; for example, a rating
                        // of 3.0 with index 2 tapped becomes 2.5.
                        if (imageView.getDrawable().getCurrent().getConstantState().equals(starHalfDrawable.getConstantState())) {
                            setStar((float) indexOfChild(v) + 1);
                        } else {
                            setStar((float) indexOfChild(v) + 0.5f);
                        }
                    } else {
                        // Tapping left of the last star lowers the rating to the tapped star. For
                        // example, a rating of 4 with index 1 tapped becomes 2.
                        setStar((float) indexOfChild(v) + 1);
                    }
                }
            });
            addView(imageView);
        }

        // No listener can be set yet, so this initial call notifies nobody.
        setStar(star);
    }

    public float getStar() {
        return star;
    }

    public final ImageView createStarView(int index) {
        ImageView imageView = new ImageView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        // The last star gets no right margin, so spacing only falls between stars.
        if (index + 1 == starCount) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 设置改变star值监听器
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置一颗star要增加或减少的部分
     */
    public enum StepSize {
        /**
         * 一半
         **/
        Half(0),
        /**
         * 整个
         **/
        Full(1);

        public int value;

        StepSize(int value) {
            this.value = value;
        }

        public static StepSize fromValue(int value) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.value == value) {
                    return stepSize;
                }
            }
            // Any value other than 0 or 1 throws.
            throw new IllegalArgumentException();
        }
    }

    /**
     * 设置Rating值
     */
    public void setStar(float star) {
        // The listener is called before the field changes, and it is called on every call, even
        // when the value is the same.
        if (listener != null) {
            listener.onRatingChanged(star);
        }
        this.star = star;
        int c = (int) star;
        float d = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString(c))).floatValue();

        // A rating of 3.5 with 5 stars fills indices 0 to 2 and empties 3 and 4. The half image
        // then goes on index 3.
        for (int i = 0; i < c; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }

        for (int i = c; i < starCount; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

        if (d > 0) {
            ((ImageView) getChildAt(c)).setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * star空图品
     *
     * @param starEmptyDrawable representing empty star.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        // These setters only store the drawable. Existing stars change on the next setStar call.
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * star实图品
     *
     * @param starFillDrawable representing fill star.
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * star图品大小
     */
    public void setStarImageSize(float starImageSize) {
        // Only createStarView reads this size, and it runs only in the constructor.
        this.starImageSize = starImageSize;
    }

    /**
     * 设置star半图品
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    /**
     * 设置半值浮点star
     */
    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * 改变star值事件
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(float star);
    }
}
