/*
 * Binds a list of RoomMode entries as selectable tiles and keeps at most one marked selected. A
 * tap clears every entry's flag, sets the tapped one and reports it to the listener. The adapter
 * does not redraw by itself, so the listener must refresh it for the new selection to appear.
 */
package lantaren.buy;

import android.view.View;

import com.ansen.shape.AnsenRelativeLayout;
import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.RoomMode;

import com.module.lantaren.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

public class BuyModeAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public List<RoomMode> modes;
    public OnModeSelectedListener listener;

    public void setListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }
    public void setModes(List<RoomMode> sites) {
        // The caller's list is stored as given, so later changes to it show up here after the next
        // refresh.
        this.modes = sites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no list set the adapter shows zero items instead of failing.
        return modes == null ? 0 : modes.size();
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        RoomMode mode = modes.get(position);
        if (mode == null) {
            return;
        }
        AnsenTextView nameView = (AnsenTextView) holder.getView(R.id.tv_title);
        AnsenTextView priceView = (AnsenTextView) holder.getView(R.id.tv_price);
        AnsenRelativeLayout layout = (AnsenRelativeLayout) holder.getView(R.id.container);
        priceView.setText(String.valueOf(mode.getPrice()));
        nameView.setText(mode.getTitle());
        // The selected flag drives both text views through DO7 and the container's selected state,
        // so a tile always reflects the flag at bind time.
        if (mode.isIs_selected()) {
            nameView.DO7(true, true);
            priceView.DO7(true, true);
            layout.setSelected(true);
        } else {
            nameView.DO7(false, true);
            priceView.DO7(false, true);
            layout.setSelected(false);
        }

        holder.setItemClickListener(clickListener, position);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The item position is read from the tag stored under the view's own id, which is
            // expected to be set when the click listener is attached.
            int position = (Integer) view.getTag(view.getId());
            RoomMode mode = modes.get(position);
            // All flags are cleared before the tapped one is set, which keeps a single selection
            // even if the server marked several.
            for (RoomMode mode1 : modes) {
                mode1.setIs_selected(false);
            }
            mode.setIs_selected(true);
            if (listener != null) {
                listener.onModeSelected(mode);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.item_lantaren_room_buy_mode;
    }

    public interface OnModeSelectedListener {
        void onModeSelected(RoomMode site);
    }
}
