package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.views.WLinearLayoutManager;

/**
 * The layout manager of a chat's message list: a vertical list that survives a failed layout
 * pass (as WLinearLayoutManager does) and tells its page each time a layout pass has completed,
 * so that the page can scroll to or flush the newest messages.
 */
public class ChatScrollLayoutManager extends WLinearLayoutManager {
    public OnLayoutCompleteListener onLayoutCompleteListener;

    public ChatScrollLayoutManager(Context context) {
        super(context);
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener listener) {
        this.onLayoutCompleteListener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete(state);
        }
    }

    public interface OnLayoutCompleteListener {
        void onLayoutComplete(RecyclerView.State state);
    }
}
