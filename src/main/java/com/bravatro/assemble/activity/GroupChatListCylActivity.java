/*
 * Puts a list page under the base title bar. addListPage builds the list with the adapter and an
 * empty-state text, and presenter::loadMore runs when the list is scrolled to its end. refresh
 * loads the first page. Each finished request and each empty-state change make the adapter redraw.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
        adapter = new GroupChatListAdapter(presenter);
        empty = addListPage(R.id.tv_group_chat_empty, R.string.group_chat_empty, R.id.rv_group_chats, adapter, presenter::loadMore);
        // Loading starts only after the adapter and the empty view exist, since both callbacks
        // below use them.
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
