/*
 * Lays out a tab's live rooms as two cards a row, with title entries in the same list drawn in
 * their own full-row layout. Every count, type and bind reads getRooms, which here returns the
 * presenter's live list, so the adapter follows the presenter's current data. Subclasses override
 * getRooms to show another list of the presenter. A card tap hands the whole list, titles
 * included, and the position to the presenter, which drops the titles before opening the room.
 */
package livelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.Room;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.view.AutoSizeImgeView;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The rooms of a live-list tab in two columns, title rows across both; a room tap enters it.
 */
public class LiveListAdapter extends BaseRecyclerAdapter<ViewHolder> {
    private static final int TYPE_ROOM = 0;
    private static final int TYPE_TITLE = 1;
    protected final LiveListPresenter presenter;

    public LiveListAdapter(Context context, LiveListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** The rooms this adapter shows. */
    public List<Room> getRooms() {
        return presenter.getRooms();
    }

    @Override
    public int getItemCount() {
        return getRooms().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's isTitle flag picks its view type, and getItemLayout turns that type into
        // the title layout or the room layout.
        return getRooms().get(position).isTitle() ? TYPE_TITLE : TYPE_ROOM;
    }

    @Override
    public int getItemLayout(int viewType) {
        return viewType == TYPE_TITLE ? R.layout.item_livelist_title_cyl : R.layout.item_livelist_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        Room room = getRooms().get(position);
        // A title row sets only its name and returns before any card view is looked up.
        if (room.isTitle()) {
            holder.setText(R.id.tv_title, room.getName());
            return;
        }
        holder.setText(R.id.tv_nickname, room.getShowName());
        View avatar = holder.findViewById(R.id.rl_avatar);
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        // Two cards a row with 10dp left over, 128:100 high.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(10)) / 2;
        // For example, on a 1080px-wide screen where 10dp is 30px, width = (1080 − 30) / 2 = 525
        // and height = 525 * 128 / 100 = 672.
        params.height = params.width * 128 / 100;
        avatar.setLayoutParams(params);
        holder.setImageWithDefault(R.id.iv_avatar, room.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setOptionalText(R.id.tv_location, room.getLocation_text());
        holder.setTextWithDefault(R.id.tv_num, room.getHot_text(), "0");
        AutoSizeImgeView pk = (AutoSizeImgeView) holder.findViewById(R.id.iv_pk_status);
        if (room.isPkFight()) {
            pk.setImageResource(R.mipmap.icon_live_list_pk_status);
        }
        // Visibility is set on every bind because a recycled holder may still show a previous
        // room's PK mark. INVISIBLE keeps the mark's space.
        pk.setVisibility(room.isPkFight() ? View.VISIBLE : View.INVISIBLE);
        AutoSizeImgeView tag = (AutoSizeImgeView) holder.findViewById(R.id.iv_tag);
        // The tag is shown only when the tag info exists and its icon is not empty.
        boolean hasTag = room.getTag_info() != null && !TextUtils.isEmpty(room.getTag_info().getIcon());
        if (hasTag) {
            tag.DO7(room.getTag_info().getIcon());
        }
        // Unlike the PK mark, a missing tag uses GONE and takes no space.
        tag.setVisibility(hasTag ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> presenter.onRoomSelected(getRooms(), holder.position));
    }
}
