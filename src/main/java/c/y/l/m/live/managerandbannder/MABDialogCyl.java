/*
 * A bottom sheet listing either a live host's muted users or managers, chosen by the type string.
 * setParams sets the host, type and title. Each show clears the list, requests the users for that
 * host and type, and then either fills the list or shows an error toast.
 */
package c.y.l.m.live.managerandbannder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import c.y.l.m.live.R;
import dialog.BaseContainerView;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The live's managers ("manger") or muted users ("banned") of a host, as a bottom sheet.
 */
public class MABDialogCyl extends BaseContainerView {
    public String userId;
    /**
     * The role key sent to the server. "banned" selects the muted title, and any other value gets
     * the managers title.
     */
    public String type;
    public int menuType;
    public final List<User> users = new ArrayList<>();
    public TextView titleView;
    public TextView emptyView;
    public RecyclerView recyclerView;

    public MABDialogCyl(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_mab_cyl);
        Window window = getWindow();
        // Bottom gravity and full width place the dialog along the bottom edge, while the height
        // is left to the style and layout.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Field initializers run before the constructor body, so adapter is already built at this
        // point.
        recyclerView.setAdapter(adapter);
    }

    public void setParams(String userId, String type, int menuType) {
        this.userId = userId;
        this.type = type;
        this.menuType = menuType;
        // Anything other than "banned", including null, gets the managers title.
        titleView.setText("banned".equals(type) ? "禁言列表" : "场控列表");
    }

    @Override
    public synchronized void show() {
        super.show();
        // Removes the previous rows at once, so they are not shown while the request is pending.
        users.clear();
        adapter.notifyDataSetChanged();
        ApiProvider.getLiveRoomApi().requestLiveRoleUsers(userId, type, new UserListP(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                if (result == null || !result.isSuccess()) {
                    // A null result gets a generic network message; otherwise the server's reason
                    // is shown. The list stays empty either way.
                    showToast(result == null ? "网络异常" : result.getError_reason());
                    return;
                }
                users.clear();
                if (result.getUsers() != null) {
                    users.addAll(result.getUsers());
                }
                // The empty view is updated only on success, so after a failure it keeps its
                // previous state.
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public BaseRecyclerAdapter<ViewHolder> adapter = new BaseRecyclerAdapter<ViewHolder>() {
        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mab_user_cyl;
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            User user = users.get(position);
            holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_nickname, user.getNickname());
        }
    };
}
