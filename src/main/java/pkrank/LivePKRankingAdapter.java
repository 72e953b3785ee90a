/*
 * Renders the presenter's current giver list as ranked rows, reading the row count and each row's
 * user from LivePKRankingPresenter at bind time, so the adapter must be refreshed after loadRank
 * refills that list. A tap hands the row position back to the presenter, which opens that user's
 * card.
 */
package pkrank;

import android.view.View;

import com.app.model.protocol.bean.User;

import c.y.l.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/** One PK side's givers, largest first. */
public class LivePKRankingAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public LivePKRankingPresenter presenter;

    public LivePKRankingAdapter(LivePKRankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getRankSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_ranking_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        // The rank is position plus one, so the first row reads 1, in the order the server
        // returned.
        holder.setText(R.id.tv_num, String.valueOf(position + 1));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_contribution, getString(R.string.live_ranking_contribution, user.getRank_value()));
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setVisibility(R.id.lv_level, View.GONE);
        holder.setClickListener(clickListener, position);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Reads back the row position stored as a tag under the view's own id; openUser
            // ignores a position outside the current list, for example after a reload emptied it.
            presenter.openUser((int) v.getTag(v.getId()));
        }
    };
}
