package com.app.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space after each list item: horizontalSpace to its right, verticalSpace below it; a divider,
 * when given, is drawn in the space below each item.
 */
public class SpaceItemDecorationK extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int horizontalSpace;
    public final int verticalSpace;

    public SpaceItemDecorationK(Drawable divider, int horizontalSpace, int verticalSpace) {
        this.divider = divider;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || verticalSpace <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace);
            divider.draw(canvas);
        }
    }

    public final int space;

    public final int left;

    public final int right;


    public SpaceItemDecorationK(Integer space, Integer left, Integer right) {
        this.space = space == null ? 0 : space;
        this.left = left == null ? 0 : left;
        this.right = right == null ? 0 : right;
    }
}
