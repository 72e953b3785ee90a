/*
 * Shows one row per presenter menu with title and subtitle above the conversations. A tap is
 * forwarded to the presenter's view, which must be a ChatListView, as onMenuItemClick with the
 * row's position.
 */
package chatlistui;

import c.y.l.m.chatlist.ChatListPresenter;
import c.y.l.m.chatlist.R;

import com.app.model.protocol.bean.Menu;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The chat menus the server gives, above the conversations; a tap opens the menu's link.
 */
public class ChatListHeaderAdapter extends BaseRecyclerAdapter<ViewHolder> {
    private final ChatListPresenter presenter;

    public ChatListHeaderAdapter(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_chat_list_menu_cyl;
    }

    @Override
    public int getItemCount() {
        List<Menu> menus = presenter.getMenus();
        // A presenter without menus gives no header rows instead of failing.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Menu menu = presenter.getMenus().get(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.setText(R.id.tv_sub_head, menu.getSub_head());
        // The holder's position is read when tapped, not the one bound here, and the presenter's
        // view is cast to ChatListView at that moment.
        holder.itemView.setOnClickListener(v ->
                ((ChatListView) presenter.getIView()).onMenuItemClick(holder.position));
    }
}
