/*
 * Binds a list of avatar image URLs, one per row, into the horizontal rank strip that
 * LiveTabAdapter builds for each tab. A null list shows no rows, and the list is read in place
 * rather than held as a copy.
 */
package app.live.list;

import c.y.l.m.live.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class LiveRankAvatarAdapter extends BaseRecyclerAdapter<ViewHolder> {

    private List<String> avatarUrls;


    public LiveRankAvatarAdapter(List<String> subHeads) {
        this.avatarUrls = subHeads;
    }

    @Override
    public int getItemCount() {
        if (avatarUrls == null){
            return 0;
        }
        return avatarUrls.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_rank_avatar_list;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {

        // Only positions below getItemCount are bound, so this get stays in range.
        holder.setImage(R.id.iv_live_avatar,avatarUrls.get(position));
    }
}
