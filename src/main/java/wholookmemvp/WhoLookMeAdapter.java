package wholookmemvp;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The visitors' rows: avatar, name, age and when they looked; "say hi" while the visitor has not
 * been greeted. A row opens the visitor (or the recharge offer when the list is locked).
 */
public class WhoLookMeAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final WhoLookMePresenter presenter;

    public WhoLookMeAdapter(WhoLookMePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_watcher_user;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(final ViewHolder holder, int position) {
        User user = presenter.getUser(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_info, TextUtils.isEmpty(user.getAge()) ? "" : user.getAge() + "岁");
        holder.setText(R.id.tv_time, user.getVisit_time());
        holder.setVisible(R.id.tv_greet, user.isIs_greet());
        holder.getView(R.id.tv_greet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.greet(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
