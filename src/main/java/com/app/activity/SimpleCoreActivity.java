package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain page: its title (the page's label from the manifest) and the "str" extra it was opened
 * with. Pages whose content the app does not hold show this.
 */
public class SimpleCoreActivity extends BaseActivity {
    public TextView titleView;
    public TextView extraView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xffffffff);
        titleView = new TextView(this);
        titleView.setText(getTitle());
        titleView.setTextSize(20);
        titleView.setTextColor(0xff222222);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 48, 0, 48);
        page.addView(titleView);
        extraView = new TextView(this);
        extraView.setTextColor(0xff666666);
        extraView.setGravity(Gravity.CENTER);
        String extra = getParamStr();
        if (!TextUtils.isEmpty(extra)) {
            extraView.setText(extra);
        }
        page.addView(extraView);
        setContentView(page);
    }

    /**
     * Adds a hidden empty-state text and a list under the title; scrolling to the list's end
     * calls loadMore. Returns the empty-state text.
     */
    protected TextView addListPage(int emptyId, int emptyText, int listId, RecyclerView.Adapter<?> adapter, Runnable loadMore) {
        LinearLayout page = (LinearLayout) titleView.getParent();
        TextView empty = new TextView(this);
        empty.setId(emptyId);
        empty.setText(emptyText);
        empty.setVisibility(View.GONE);
        page.addView(empty);
        RecyclerView list = new RecyclerView(this);
        list.setId(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore.run();
                }
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return empty;
    }

    /** Adds a button under what the page shows: a filled bar with its word. */
    protected void addButton(int id, int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setId(id);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setBackgroundColor(0xffea21a4);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 32, 0, 32);
        button.setOnClickListener(listener);
        ((LinearLayout) titleView.getParent()).addView(button);
    }
}
