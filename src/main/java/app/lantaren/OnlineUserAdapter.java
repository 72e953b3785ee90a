/*
 * Shows the avatars of the users in a RoomRank, with a default image chosen by sex. setRank
 * supplies the data, and getItemCount stays 0 while the rank or its user list is null. Each holder
 * gets one click listener when it is created. A tap on any avatar is forwarded to the TopCallback
 * set through setClickListener.
 */
package app.lantaren;

import android.view.View;

import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.voiceroom.R;
import com.module.lantaren.newviews.LantaRenTopView;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

/**
 * description ：在线用户的adapter
 */
public class OnlineUserAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public RoomRank rank;
    public LantaRenTopView.TopCallback clickListener;
    public void setRank(RoomRank rank) {
        this.rank = rank;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_top_online_voice_room;
    }
    @Override
    public int getItemCount() {
        return (rank != null && rank.getUsers() != null) ? rank.getUsers().size() : 0;
    }
    @Override
    public void onBindItem(final ViewHolder holder, int position) {
        if (rank.getUsers() == null) return;
        User user = rank.getUsers().get(position);
        // The user is stored as a tag keyed by the avatar view id. This lets the holder's single
        // click listener look up whichever user the row currently shows after recycling.
        holder.itemView.setTag(R.id.iv_online_avatar, user);
        holder.loadImage(R.id.iv_online_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
    }
    @Override
    public void onHolderCreated(final ViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is created once per holder rather than on every bind. It reaches the row's
        // data through the holder when clicked.
        OnlineUserClickListener mOnlineUserClickListener = new OnlineUserClickListener(holder);
        holder.itemView.setOnClickListener(mOnlineUserClickListener);
    }
    public void setClickListener(LantaRenTopView.TopCallback clickListener) {
        this.clickListener = clickListener;
    }
    public class OnlineUserClickListener extends OnNormalClickListener {
        public ViewHolder holder;
        public OnlineUserClickListener(ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onNormalClick(View v) {
            if (null == clickListener) {
                return;
            }
            User user = (User) holder.itemView.getTag(R.id.iv_online_avatar);
            // Every avatar tap reports the same onOnlineNumClick event, whichever user was tapped.
            clickListener.onOnlineNumClick();
        }
    }
}
