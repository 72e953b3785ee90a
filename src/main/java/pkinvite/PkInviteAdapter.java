/*
 * Shows each candidate room the PK invite presenter holds as a row with avatar, name and user
 * count. A tap on invite becomes an invite for that row's position.
 */
package pkinvite;

import android.view.View;

import com.app.model.protocol.bean.Room;

import c.y.l.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/** One row per PK candidate: the host, and an invite button. */
public class PkInviteAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public PkInvitePresenter presenter;

    public PkInviteAdapter(PkInvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getRooms().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_pk_invite;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        Room room = presenter.getRoom(position);
        holder.loadImage(R.id.iv_avatar, room.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_name, room.getNickname());
        // The hot figure shown is the room's user number.
        holder.setText(R.id.tv_hot, String.valueOf(room.getUser_num()));
        // One shared listener serves every row, and the row's position travels with the clicked
        // view.
        holder.setOnClickListener(R.id.tv_invite, inviteListener, position);
    }

    public OnNormalClickListener inviteListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the view's tag stored under the view's own id, so this
            // depends on the holder storing it that way; the presenter ignores positions outside
            // its list.
            presenter.invite((int) v.getTag(v.getId()));
        }
    };
}
