/*
 * Tells an optional listener when a scroll step toward the top or bottom can go no further. It
 * also tracks whether a touch gesture is in progress by watching events before normal dispatch.
 */
package c.y.l.m.family.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The family chat's message list: it tells its listener when a scroll reaches the top or the
 * bottom edge, and knows whether the user's finger is on it.
 */
public class FamilyRecyclerView extends RecyclerView {
    public interface OnEventListener {
        void onEdgeReached(boolean isTop);
    }

    public OnEventListener eventListener;
    /**
     * True from a finger going down until the gesture ends with up or cancel.
     */
    public boolean userTouching;

    public FamilyRecyclerView(Context context) {
        this(context, null);
    }

    public FamilyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A step with no vertical movement, such as a horizontal-only scroll, reports
                // nothing.
                if (eventListener == null || dy == 0) {
                    return;
                }
                // A negative dy is an upward step; if the list cannot scroll up any more, the top
                // is reported. A downward step that reaches the end reports the bottom.
                if (dy < 0 && !canScrollVertically(-1)) {
                    eventListener.onEdgeReached(true);
                } else if (dy > 0 && !canScrollVertically(1)) {
                    eventListener.onEdgeReached(false);
                }
            }
        });
    }

    public void setIEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public boolean isUserTouching() {
        return userTouching;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Set before the event is passed on, so the flag is already current while the list handles
        // it. Other actions leave it unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            userTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
