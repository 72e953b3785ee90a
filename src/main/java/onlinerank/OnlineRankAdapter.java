/*
 * Binds each user in the presenter's list to a rank row and sends taps back to the presenter by
 * position.
 */
package onlinerank;

import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The rows of a voice room's online users or rank: place, avatar, name and the role or amount.
 */
public class OnlineRankAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final OnlineRankPresenter presenter;

    public OnlineRankAdapter(OnlineRankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_voice_room_rank;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void onBindItem(ViewHolder holder, final int position) {
        User user = presenter.getUser(position);
        // Places are one-based, so position 0 shows 1.
        holder.setText(R.id.tv_rank, String.valueOf(position + 1));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // Without a rank type the presenter lists online users, so the row shows the user's role;
        // with a type it shows the rank value.
        holder.setOptionalText(R.id.tv_value, presenter.type == null ? user.getRole_text() : user.getRank_value());
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
        // The position is the one captured at bind time, and the presenter looks the user up again
        // from it.
        holder.itemView.setOnClickListener(v -> presenter.selectUser(position));
    }
}
