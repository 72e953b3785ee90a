/*
 * Binds each room of the presenter's list into a grid cell with name, cover, location, heat count,
 * PK badge and tag icon. Taps go back to the presenter with the row position. The cell size is
 * recomputed from the screen width on every bind.
 */
package app.live.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.Room;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.view.AutoSizeImgeView;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class LiveRoomAdapter extends BaseRecyclerAdapter<ViewHolder> {

    private LiveListPresenter presenter;

    public LiveRoomAdapter(LiveListPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list directly, so this count follows whatever the presenter has
        // loaded.
        return presenter.getRoomList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_livelist_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        Room room = presenter.getRoom(position);
        if (room == null){
            return;
        }
        holder.setText(R.id.tv_nickname, room.getShowName());

        // 更改头像大小 -> 宽、高
        final View rl_avatar = holder.findViewById(R.id.rl_avatar);
        ViewGroup.LayoutParams layoutParams = rl_avatar.getLayoutParams();
        // Two cells per row, less a 10dp gap. For a 1080px-wide screen where dp2px(10) gives 30,
        // width is (1080 - 30) / 2 = 525.
        final int width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(10)) / 2;
        // The height is 1.28 times the width using integer math. For example, 525 * 128 / 100 =
        // 672.
        final int height = width * 128 / 100;
        layoutParams.width = width;
        layoutParams.height = height;

        rl_avatar.setLayoutParams(layoutParams);
        holder.setImageWithDefault(R.id.iv_avatar, room.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setOptionalText(R.id.tv_location, room.getLocation_text());
        holder.setTextWithDefault(R.id.tv_num, String.valueOf(room.getHot_text()),"0");

        //PK状态
        AutoSizeImgeView iv_pkStatus = (AutoSizeImgeView)holder.findViewById(R.id.iv_pk_status);
        // Both branches set visibility because holders are reused, so a badge from an earlier room
        // must be hidden again. INVISIBLE keeps the badge's space in the layout.
        if (room.isPkFight()) {
            iv_pkStatus.setImageResource(R.mipmap.icon_live_list_pk_status);
            iv_pkStatus.setVisibility(View.VISIBLE);
        } else {
            iv_pkStatus.setVisibility(View.INVISIBLE);
        }

        //直播封面标签
        AutoSizeImgeView mActionTag = (AutoSizeImgeView)holder.findViewById(R.id.iv_tag);
        // GONE removes the tag's space entirely when the room has no tag or its icon text is
        // empty.
        if (room.getTag_info() != null && !TextUtils.isEmpty(room.getTag_info().getIcon())) {
            mActionTag.DO7(room.getTag_info().getIcon());
            mActionTag.setVisibility(View.VISIBLE);
        } else {
            mActionTag.setVisibility(View.GONE);
        }

        // The click listener reads this position back, so every bind must refresh it for the
        // reused view.
        holder.itemView.setTag(position);
        holder.bindClickListener(clickListener, position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer position stored on the item view during bind.
            int position = (int) v.getTag();
            presenter.onRoomSelected(position);
        }
    };
}
