/*
 * Binds each contributor in the presenter's user list to a grid cell with avatar, nickname and
 * contribution figure, and reports taps to the presenter's view by position. The presenter owns
 * the list and refills that same instance in requestData, so the count and every bind read its
 * current contents.
 */
package finishlive;

import android.view.View;

import com.app.model.protocol.bean.User;

import c.y.l.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/** The host's end-of-live grid of the users who gave in the live, largest first. */
public class FinishLiveAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public FinishLivePresenter presenter;

    public FinishLiveAdapter(FinishLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finish_live_user_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The user's rank value is passed as the format argument of the live_ranking_contribution
        // string.
        holder.setText(R.id.tv_contribution, getString(R.string.live_ranking_contribution, user.getRank_value()));
        // The position goes in with the one shared listener so a tap can be traced back to its
        // row.
        holder.setClickListener(clickListener, position);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Reads the position stored as the view's tag under its own id when the cell was
            // bound; the cast expects that tag to be an Integer.
            presenter.view.onUserClick((int) v.getTag(v.getId()));
        }
    };
}
