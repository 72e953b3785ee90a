/*
 * Binds each received gift of a profile's gift wall to one row showing its picture, name and
 * count, and reports a row tap to the listener by position.
 */
package giftlist;

import android.app.Activity;

import com.app.model.protocol.bean.Gift;

import java.util.List;

import c.y.l.m.userdetail.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The gift wall on a profile: each gift the user received, with how many.
 */
public class GiftListAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public interface OnGiftClickListener {
        void onGiftClick(int currentPosition);
    }

    /**
     * The caller's list is used as given, so changes to it show once the adapter is notified.
     */
    public final List<Gift> gifts;
    public final OnGiftClickListener listener;

    public GiftListAdapter(Activity activity, List<Gift> gifts, OnGiftClickListener listener) {
        this.context = activity;
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_gift_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, final int position) {
        Gift gift = gifts.get(position);
        holder.loadImage(R.id.iv_gift, gift.getImage_url(), R.mipmap.icon_default_gift_airdrop);
        holder.setText(R.id.tv_gift_name, gift.getName());
        // Shows the count with an "x" in front, for example num 3 as "x3".
        holder.setText(R.id.tv_gift_num, "x" + gift.getNum());
        // The position is captured at bind time, so the listener gets the row's index from its
        // last bind.
        holder.itemView.setOnClickListener(v -> listener.onGiftClick(position));
    }
}
