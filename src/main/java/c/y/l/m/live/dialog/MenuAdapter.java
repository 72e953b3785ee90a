/*
 * Shows a grid or list of menu entries, each with an icon and a title, and reports taps back to a
 * MenuListener. Data comes in through setMenus, which replaces the list and redraws everything.
 * Binding fills each row from its Menu. A "pk_entrance" entry also passes its icon view to the
 * listener. Each row gets one click listener when its holder is created.
 */
package c.y.l.m.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import c.y.l.m.live.R;

import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.Menu;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

public class MenuAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public MenuListener listener;
    public List<Menu> menus;

    public MenuAdapter(Context context, MenuListener menuListener) {
        this.listener = menuListener;

    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so onBindItem never reads a missing list.
        return menus == null || menus.isEmpty() ? 0 : menus.size();
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {

        Menu menu = menus.get(position);
        ImageView iv_icon = holder.getImageView(R.id.menu_icon);
        ((AnsenTextView)holder.getView(R.id.menu_title)).setText(menu.getTitle());
        iv_icon.setImageResource(menu.getRes_id());
        holder.position = position;
        // Only the "pk_entrance" entry exposes its icon, and it does so on every bind, so
        // onIconReady can run many times for the same view.
        if (menu.getType().equals("pk_entrance")) {//pk入口
            if (listener!=null)
                listener.onIconReady(iv_icon);
        }
    }

    @Override public int getItemLayoutId() {
        return R.layout.item_more_menu_cyl;
    }



    @Override public void onHolderCreated(final ViewHolder holder) {
        super.onHolderCreated(holder);

        // The listener is attached once per holder, not per bind. It looks up the holder's current
        // position at click time, so recycled rows still report the right entry.
        holder.itemView.setOnClickListener(new ItemClickListener(holder));
    }

    public interface MenuListener {
        void onMenuClick(int pos, String tag);

        void onIconReady(View icon);
    }

    public class ItemClickListener extends OnNormalClickListener {
        public ViewHolder holder;

        public ItemClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int pos = holder.getAdapterPosition();
            // A negative adapter position means the holder is no longer bound, for example while
            // its row is being removed, so the tap is dropped.
            if (pos < 0) {
                return;
            }
            Menu menu = menus.get(pos);
            if (listener != null) {
                // The entry's type string is passed as the tag, so callers tell entries apart by
                // type rather than by position.
                listener.onMenuClick(pos, menu.getType());
            }
        }
    }
}
