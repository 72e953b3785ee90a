package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.SimpleCoreActivity;
import com.bravatro.assemble.R;

import app.base.BasePresenter;
import groupchat.GroupChatListAdapter;
import groupchat.GroupChatListPresenter;
import groupchat.GroupChatListView;

/**
 * The group chats: GroupChatListPresenter pages them in, a row opens its chat; the next page
 * loads when the list is scrolled to its end.
 */
public class GroupChatListCylActivity extends SimpleCoreActivity implements GroupChatListView {
    private GroupChatListPresenter presenter;
    private GroupChatListAdapter adapter;
    private TextView empty;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        LinearLayout page = (LinearLayout) titleView.getParent();
        empty = new TextView(this);
        empty.setId(R.id.tv_group_chat_empty);
        empty.setText(R.string.group_chat_empty);
        empty.setVisibility(View.GONE);
        page.addView(empty);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.rv_group_chats);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupChatListAdapter(presenter);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    presenter.loadMore();
                }
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        presenter.refresh();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyState(boolean show) {
        empty.setVisibility(show ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
