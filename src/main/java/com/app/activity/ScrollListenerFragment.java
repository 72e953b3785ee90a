package com.app.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A list page that follows its list's scrolling: onScrollListener (added to the page's list) keeps
 * the distance scrolled and whether the list is still, and asks for the next page (onLoadMore of
 * the page's refresh layout) once the list is dragged to its end. When the data arrives the page's
 * refresh layout ends its refresh or load.
 */
public abstract class ScrollListenerFragment extends BaseFragment {
    /** How far the list is scrolled from its top, in pixels. */
    public int scrolledY;
    public boolean scrollIdle = true;

    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            // At the end of the list with nothing further down: the next page, as a pull-up would.
            if (scrollIdle && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)
                    && smartRefreshLayout != null && !smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
                onLoadMore(smartRefreshLayout);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledY = Math.max(0, scrolledY + dy);
        }
    };

    public void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** The data arrived: the page's own refresh layout ends its refresh and its load too. */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The first chance at a banner click: true when this page has handled it (a page no longer
     * shown takes the click and does nothing with it), false to let the caller open its URL.
     */
    public boolean adSliderClick(BaseSliderView slider) {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }
}
