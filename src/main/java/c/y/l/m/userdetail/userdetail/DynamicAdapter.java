/*
 * Builds a post card for each of the presenter's dynamics. On one's own profile, one extra card at
 * index 0 acts as the write card, which shifts every post down by one position.
 */
package c.y.l.m.userdetail.userdetail;

import com.app.model.protocol.bean.Dynamic;

import c.y.l.m.userdetail.R;
import detail.UserDetailPresenter;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The posts row of a profile: a card for each post; on one's own profile the first card writes a
 * new post.
 */
public class DynamicAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public interface DynamicClickListener {
        void onDynamicClick(int currentPosition);
    }

    public UserDetailPresenter presenter;
    public boolean isSelf;
    public DynamicClickListener listener;

    public DynamicAdapter(UserDetailPresenter presenter, boolean isSelf) {
        this.presenter = presenter;
        this.isSelf = isSelf;
    }

    public void setOnDynamicClickListener(DynamicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return presenter.getDynamics().size() + (isSelf ? 1 : 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_dynamic_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, final int position) {
        if (isSelf && position == 0) {
            holder.setText(R.id.tv_content, "+ 发动态");
        } else {
            // On one's own profile, post i sits at position i + 1: position 3 shows dynamic 2.
            Dynamic dynamic = presenter.getDynamic(isSelf ? position - 1 : position);
            holder.setText(R.id.tv_content, dynamic.getContent());
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The raw adapter position bound here is passed on, so listeners on one's own
                // profile get 0 for the write card and i + 1 for post i.
                listener.onDynamicClick(position);
            }
        });
    }
}
