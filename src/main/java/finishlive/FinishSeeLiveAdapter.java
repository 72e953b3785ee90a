/*
 * Binds the presenter's live rooms to grid cells showing each host's avatar and nickname, and
 * passes taps to the presenter's view by position. The count treats a null rooms array as empty,
 * and each cell fetches its room through the presenter's getRoom.
 */
package finishlive;

import android.view.View;

import com.app.model.protocol.bean.Room;

import c.y.l.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/** The viewer's end-of-live grid of rooms that are live now. */
public class FinishSeeLiveAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public FinishSeeLivePresenter presenter;

    public FinishSeeLiveAdapter(FinishSeeLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getRoomList().getRooms() == null ? 0 : presenter.getRoomList().getRooms().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finish_see_live_room_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        Room room = presenter.getRoom(position);
        // A null room leaves the cell as it was and sets no click listener for it.
        if (room == null) {
            return;
        }
        holder.loadImage(R.id.iv_avatar, room.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, room.getNickname());
        holder.setClickListener(clickListener, position);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Reads back the position stored as the view's tag under its own id at bind time; the
            // cast expects an Integer.
            presenter.view.onItemClick((int) v.getTag(v.getId()));
        }
    };
}
