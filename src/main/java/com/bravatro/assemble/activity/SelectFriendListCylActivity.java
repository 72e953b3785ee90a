/*
 * Picks users to invite into the live room or family described by the ShareParam the page was
 * opened with. The presenter is given the param and the invitable-users path, then loads the first
 * page. addListPage is given presenter::loadMore for further pages. The adapter reads from the
 * same presenter. Through the view methods, the presenter shows the empty state, puts the selected
 * count into the title's extra text and closes the page on success.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
    /**
     * Server path of the users who may be invited; it is handed to the presenter before the first
     * load.
     */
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
        // Without a ShareParam there is nothing to invite to, so the page closes before the
        // presenter is set up.
        if (param == null) {
            finish();
            return;
        }
        presenter.setShareParam(param);
        presenter.setApiUrl(INVITABLE_USERS);
        adapter = new UserSelectAdapter(presenter);
        empty = addListPage(R.id.tv_select_users_empty, R.string.select_users_empty, R.id.rv_select_users, adapter, presenter::loadMore);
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
        // A count of 0 shows empty text instead of "0"; 3 selected shows "3".
        extraView.setText(presenter.getSelectedCount() > 0 ? String.valueOf(presenter.getSelectedCount()) : "");
    }
}
