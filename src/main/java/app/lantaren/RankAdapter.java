/*
 * Renders a ranking strip of at least three avatar slots from a RoomRank. Filled slots show the
 * user's avatar, with a gold, silver or bronze badge for the first three places. Missing places
 * show placeholder medal icons. setRank supplies the data, and each slot's tap goes through the
 * shared itemClickListener to the OnRankClickListener set by setOnRankClickListener.
 */
package app.lantaren;

import android.view.View;

import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.module.voiceroom.R;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

/**
 * description ：在线用户的adapter
 */
public class RankAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public RoomRank rank;
    public OnRankClickListener clickListener;

    public void setRank(RoomRank rank) {
        this.rank = rank;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lantaren_top_online_kiwi;
    }

    @Override
    public int getItemCount() {
        // Never fewer than 3 items, so the top three places always appear. With 1 user the count
        // is 3 and positions 1 and 2 bind as empty slots; with 5 users the count is 5.
        return (rank != null && rank.getUsers() != null) ? Math.max(rank.getUsers().size(), 3) : 3;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // Positions past the end of the user list, or any position when there is no data, bind as
        // empty slots.
        User user = (rank != null && rank.getUsers() != null) && position < rank.getUsers().size() ? rank.getUsers().get(position) : null;
        if (user != null) {
            holder.loadImage(R.id.iv_online_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
            // 头像下显示 级别图片
            if (user.getAvatar_url() != null && position == 0) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.bg_lantaren_top_gold);
            } else if (user.getAvatar_url() != null && position == 1) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.bg_lantaren_top_silver);
            } else if (user.getAvatar_url() != null && position == 2) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.bg_lantaren_top_bronze);
            } else {
                holder.setVisibility(R.id.iv_topthree_level, View.GONE);
            }
            View flAvatarContainer = holder.getView(R.id.container);
            // Filled slots get 2dp of bottom padding and empty ones get 0. Both branches set it,
            // so a recycled holder doesn't keep the other kind's padding.
            flAvatarContainer.setPadding(0, 0, 0, DisplayHelper.dp2px(2));

        } else {
            View flAvatarContainer = holder.getView(R.id.container);
            flAvatarContainer.setPadding(0, 0, 0, 0);
            // Empty slots use the icon_ medal images instead of the bg_ badge images drawn over
            // real avatars.
            if (position == 0) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_gold);
            } else if (position == 1) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_silver);
            } else if (position == 2) {
                holder.setVisibility(R.id.iv_topthree_level, View.VISIBLE);
                holder.setImageResource(R.id.iv_topthree_level, R.mipmap.icon_lantaren_top_bronze);
            } else {
                holder.setVisibility(R.id.iv_topthree_level, View.GONE);
            }
        }
        holder.setItemClickListener(itemClickListener, position);
    }

    public void setOnRankClickListener(OnRankClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRankClickListener {
        void onRankClick();
    }

    public OnNormalClickListener itemClickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int tag = (Integer) v.getTag(v.getId());
            // The tapped slot is not passed on; every tap reports a plain onRankClick.
            if (null != clickListener) {
                clickListener.onRankClick();
            }
        }
    };
}
