/*
 * Lets a touch that starts on a floating child move that child by changing its translation, kept
 * inside the frame. onInterceptTouchEvent picks the child at the down event and takes over the
 * gesture once the finger passes the touch slop. From then on, onTouchEvent moves the child by
 * each finger step and clears the drag state on up or cancel. A touch within the slop stays with
 * the child, so its taps still reach it.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose floating children (every child after the first, which is the page's content) the
 * finger can drag about inside the frame; a touch that does not move stays a tap on the child.
 */
public class DraggableFrameLayout extends FrameLayout {
    private final int touchSlop;
    /**
     * The floating child picked at the last down; null when the touch began on the content or on
     * empty space.
     */
    private View dragged;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The visible floating child under (x, y), topmost first; null when none. */
    private View floatingChildAt(float x, float y) {
        // Stops at index 1 so the content child never drags. The hit test adds translation because
        // a moved child is drawn at left/top plus its translation.
        for (int i = getChildCount() - 1; i >= 1; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (child.getVisibility() == VISIBLE && x >= left && x < left + child.getWidth()
                    && y >= top && y < top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = floatingChildAt(event.getX(), event.getY());
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured as straight distance from the down point. With a 24 px
                // slop, a move of (15, 20) is 25 px and starts the drag.
                if (dragged != null && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child
        // that had the touch.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // lastX and lastY were last set at down, so the first move here covers the whole
            // distance since down and the child catches up with the finger.
            float dx = event.getX() - lastX;
            float dy = event.getY() - lastY;
            // The range [-left, width - right] keeps the child inside the frame. A child at left
            // 100 and right 300 in a 400 px frame moves between -100 and +100.
            dragged.setTranslationX(clamp(dragged.getTranslationX() + dx, -dragged.getLeft(), getWidth() - dragged.getRight()));
            dragged.setTranslationY(clamp(dragged.getTranslationY() + dy, -dragged.getTop(), getHeight() - dragged.getBottom()));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
            dragging = false;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
