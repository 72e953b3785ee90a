package c.y.l.m.yuanfen.tvnews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home tab's news strip: one item at a time, moved on to the next by startScroll. The item
 * that comes into view is reported as selected, the one that leaves as released.
 */
public class TvCylScrollView extends RecyclerView {

    public interface ScrollCallback {
        void onPageSelected(RecyclerView recyclerView, int position);

        void onPageRelease(RecyclerView recyclerView, int position);
    }

    /** A vertical layout manager whose smooth scroll moves one item in about half a second. */
    public static class SmoothScrollLayoutManager extends LinearLayoutManager {
        public SmoothScrollLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return 500;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    private ScrollCallback callBack;
    private int current = 0;
    private boolean scrolling;
    private boolean stopped;

    public TvCylScrollView(Context context) {
        super(context);
    }

    public TvCylScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(ScrollCallback callBack) {
        this.callBack = callBack;
    }

    /** Stopped: the last item stays; a later startScroll goes on once items were added. */
    public void setStoped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) scrolling = false;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** Back to the first item, which is reported as selected once laid out. */
    public void resetScroll() {
        current = 0;
        stopped = false;
        scrolling = true;
        scrollToPosition(0);
        post(() -> select(0));
    }

    /** Moves on to the next item, if there is one. */
    public void startScroll() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || current + 1 >= adapter.getItemCount()) {
            scrolling = false;
            return;
        }
        stopped = false;
        scrolling = true;
        final int released = current;
        current++;
        smoothScrollToPosition(current);
        final int target = current;
        postDelayed(() -> {
            if (callBack != null) callBack.onPageRelease(this, released);
            select(target);
        }, 600);
    }

    private void select(int position) {
        if (callBack != null && !stopped) callBack.onPageSelected(this, position);
    }

    public int getCurrent() {
        return current;
    }
}
