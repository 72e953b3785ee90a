/*
 * Lists users in a vertical RecyclerView, one row per entry of users with nickname and avatar.
 * onCreateContent builds the list, and onFirstLoad calls refreshData, which asks load for the
 * data; subclasses such as NearbyCylFragment override load to use another endpoint. The callback
 * replaces users and redraws the adapter on success. On success and on failure it tells the host
 * the request ended. A tapped row goes through openUser to the registry's profile screen.
 */
package c.y.l.m.recommend;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import mvp.BaseView;
import c.y.l.m.yuanfen.R;
import com.app.activity.BaseFragment;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The home tab's "recommend" page: the users the server recommends; a tap opens a profile.
 */
public class RecommendCyFragment extends BaseFragment {
    public TabMenu tab;
    public BaseView host;
    /**
     * Shared by the adapter and the load callback; each successful load replaces its contents on
     * the main thread path the callback runs on.
     */
    public final List<User> users = new ArrayList<>();
    public RecyclerView recyclerView;

    public final BaseRecyclerAdapter<ViewHolder> adapter = new BaseRecyclerAdapter<ViewHolder>() {
        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_user_cyl;
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            User user = users.get(position);
            holder.setText(R.id.tv_nickname, user.getNickname());
            holder.displayImage(R.id.iv_avatar, user.getAvatar_url());
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, not captured at bind, so a row that moved
                // after a reload still opens the right user; NO_POSITION means the row is no
                // longer in the list.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) openUser(users.get(pos));
            });
        }
    };

    public RecommendCyFragment() {
    }

    /**
     * Both may be null (the empty constructor leaves them so); refreshData and openUser check
     * before use.
     */
    public RecommendCyFragment(TabMenu tab, BaseView host) {
        this.tab = tab;
        this.host = host;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home_users_cyl);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        refreshData();
    }

    /** Loads the list again from its first page. */
    public void refreshData() {
        load(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP p) {
                // A null or error reply keeps the old list, shows the server's reason when there
                // is one, and still ends the host's loading state.
                if (p == null || p.getError() != 0) {
                    if (p != null) showToast(p.getError_reason());
                    if (host != null) host.requestDataFinish();
                    return;
                }
                // Cleared before adding so a reload replaces the rows instead of appending; a
                // reply with a null user list leaves the list empty.
                users.clear();
                if (p.getUsers() != null) users.addAll(p.getUsers());
                adapter.notifyDataSetChanged();
                if (host != null) host.requestDataFinish();
            }
        });
    }

    /**
     * The override point for the data source; the callback it receives is the one built in
     * refreshData.
     */
    public void load(RequestDataCallback<UserListP> callback) {
        ApiProvider.getUserListApi().loadUserListDefault(callback);
    }

    public void openUser(User user) {
        UserForm form = new UserForm();
        form.userid = user.getId();
        form.nickName = user.getNickname();
        form.avatar_url = user.getAvatar_url();
        // The profile is told where it was opened from: the tab's style, or "recommend" when the
        // fragment was built without a tab.
        form.from = tab == null ? "recommend" : tab.getStyle();
        ApiProvider.getApiRegistry().openUserDetail(form);
    }
}
