package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.ShareParam;
import com.bravatro.assemble.R;

import app.base.BasePresenter;
import selectusers.SelectUsersPresenter;
import selectusers.SelectUsersView;
import selectusers.UserSelectAdapter;

/**
 * Picks a user to invite (opened with a ShareParam: type "live" invites to the live room,
 * "family" to the family): SelectUsersPresenter pages the users who may be invited, a tap invites.
 */
public class SelectFriendListCylActivity extends SimpleCoreActivity implements SelectUsersView {
    public static final String INVITABLE_USERS = "/api/users/invitable";
    private SelectUsersPresenter presenter;
    private UserSelectAdapter adapter;
    private TextView empty;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SelectUsersPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        ShareParam param = getParam();
        if (param == null) {
            finish();
            return;
        }
        presenter.setShareParam(param);
        presenter.setApiUrl(INVITABLE_USERS);
        LinearLayout page = (LinearLayout) titleView.getParent();
        empty = new TextView(this);
        empty.setId(R.id.tv_select_users_empty);
        empty.setText(R.string.select_users_empty);
        empty.setVisibility(View.GONE);
        page.addView(empty);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.rv_select_users);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserSelectAdapter(presenter);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    presenter.loadMore();
                }
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        presenter.refreshUsers();
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void setEmptyState(boolean show) {
        empty.setVisibility(show ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
        extraView.setText(presenter.getSelectedCount() > 0 ? String.valueOf(presenter.getSelectedCount()) : "");
    }
}
