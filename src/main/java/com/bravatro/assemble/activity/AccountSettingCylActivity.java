/*
 * Shows the signed-in user's account security menus in a list added to the page that holds the
 * title view. On creation it asks the user repository for the logged-in user. It then copies the
 * mobile, bind flags, WeChat nickname and menu list onto the current user and refreshes the
 * adapter. getPresenter creates the presenter lazily, and the adapter shares it; a tapped menu
 * opens its URL through the API registry.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.SimpleCoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.account.security.SecurityMenuAdapter;
import app.account.security.SecurityPresenter;
import app.account.security.SecurityView;
import app.api.ApiProvider;
import app.base.BasePresenter;

/**
 * Account and security: the signed-in user's security menus with their bind states, as the
 * server gives them now; a row opens what its menu's link names.
 */
public class AccountSettingCylActivity extends SimpleCoreActivity implements SecurityView {
    private SecurityPresenter presenter;
    private SecurityMenuAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SecurityPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The field is used here without calling getPresenter, so it must already be set before
        // onCreateContent runs.
        adapter = new SecurityMenuAdapter(presenter);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.rv_security_menus);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((ViewGroup) titleView.getParent()).addView(list);
        // Copied to a final local so that the callback uses this presenter.
        SecurityPresenter security = presenter;
        security.userRepository.fetchLoggedUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Only a response that passes checkCallbackData changes anything; otherwise the
                // list keeps what it shows.
                if (security.checkCallbackData(user, true)) {
                    User current = security.getCurrentUser();
                    // Fields are copied onto the existing current user rather than replacing it,
                    // so every holder of that object sees the new bind states.
                    current.setMobile(user.getMobile());
                    current.setIs_bind_mobile(user.isIs_bind_mobile());
                    current.setIs_bind_weixin(user.isIs_bind_weixin());
                    current.setWeixin_nickname(user.getWeixin_nickname());
                    current.setAccount_security_menus(user.getAccount_security_menus());
                    onUserUpdated();
                }
            }
        });
    }

    @Override
    public void navigateToMenu(Menu menu) {
        ApiProvider.getApiRegistry().openUrl(menu.getUrl());
    }

    @Override
    public void onUserUpdated() {
        // Redraws all rows, since the menus and every bind state may have changed.
        adapter.notifyDataSetChanged();
    }
}
