/*
 * Lays out children left to right, wrapping to a new row when the next would pass the width inside
 * the padding. Each row is as tall as its tallest child, and GONE children take no space.
 * onMeasure and onLayout use the same wrapping rule, so the counted height matches the rows
 * placed; setTags rebuilds the children from texts and styles.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A group of tag views laid out in rows: each child goes to the right of the one before and
 * wraps to a new row when the width runs out.
 */
public class TagGroup extends ViewGroup {

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colours of one tag ("#AARRGGBB"): its fill, text, border, and fill when checked. */
    public static class TagStyle {
        public final String backColor;
        public final String textColor;
        public final String borderColor;
        public final String checkedBackColor;

        public TagStyle(String backColor, String textColor, String borderColor, String checkedBackColor) {
            this.backColor = backColor;
            this.textColor = textColor;
            this.borderColor = borderColor;
            this.checkedBackColor = checkedBackColor;
        }
    }

    /** Shows one tag view for each text, drawn in the style of the same index. */
    public void setTags(List<String> tags, List<TagStyle> styles) {
        // Old tags go first, so each call shows exactly the given list.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            // styles needs at least as many entries as tags, and every colour must be a string
            // Color.parseColor accepts, or this throws.
            TagStyle style = styles.get(i);
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(12);
            tag.setTextColor(Color.parseColor(style.textColor));
            GradientDrawable back = new GradientDrawable();
            back.setColor(Color.parseColor(style.backColor));
            // The border is 1 dp rounded to pixels and the corners 12 dp; at density 3 that is a 3
            // px stroke and a 36 px radius.
            back.setStroke(Math.round(density), Color.parseColor(style.borderColor));
            back.setCornerRadius(12 * density);
            tag.setBackground(back);
            // 10 dp at the sides and a third of that above and below; at density 3, 30 px and 10
            // px.
            int padding = Math.round(10 * density);
            tag.setPadding(padding, padding / 3, padding, padding / 3);
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(tag, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so no tag wraps and the width is the one
        // row's total.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 gives a tag wider than the space a row of its own instead of an empty row
            // before it. With 300 px free, tags of 120, 120 and 100 px give a first row of 240 px
            // and put the third tag on a second row.
            if (bounded && x > 0 && x + w > available) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the sum of the row heights, with the last row added here, plus the top and
        // bottom padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // A bounded width takes the full size offered rather than the widest row; resolveSize then
        // fits both sizes to their specs.
        int width = bounded ? maxWidth : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge in the group's own coordinates. Since x starts at the left
        // padding, it is the same limit as available in onMeasure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same rule as onMeasure, so rows break where their heights were counted.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
