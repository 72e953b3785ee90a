package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around list items: space below each item, and the given left and right insets (null or
 * 0 for none).
 */
public class SpaceItemDecorationK extends RecyclerView.ItemDecoration {
    public final int space;
    public final int left;
    public final int right;

    public SpaceItemDecorationK(Integer space, Integer left, Integer right) {
        this.space = space == null ? 0 : space;
        this.left = left == null ? 0 : left;
        this.right = right == null ? 0 : right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, 0, right, space);
    }
}
