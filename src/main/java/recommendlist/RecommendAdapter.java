/*
 * Row count and contents come from the presenter's user list, so the adapter must be refreshed
 * after the presenter loads or pages.
 */
package recommendlist;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;

import c.y.l.m.p2pvideo.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/** The video dating cards: picture, name and age, and the call mark; a tap goes to the page's view. */
public class RecommendAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final RecommendPresenter presenter;

    public RecommendAdapter(RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_p2p_recommend_cyl;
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
        // A non-empty age gets the 岁 suffix, so "23" shows as "23岁"; an empty age leaves the field
        // blank.
        holder.setText(R.id.tv_age, TextUtils.isEmpty(user.getAge()) ? "" : user.getAge() + "岁");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a row that has moved since binding reports where it stands now.
                presenter.view.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
