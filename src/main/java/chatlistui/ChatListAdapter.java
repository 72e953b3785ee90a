package chatlistui;

import android.content.Context;
import android.view.View;

import c.y.l.m.chatlist.ChatListPresenter;
import c.y.l.m.chatlist.R;

import com.app.model.dao.bean.ChatListDM;

import app.base.ImageLoader;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The conversations: avatar, name, last message and unread count; a tap opens the conversation,
 * a long press offers to delete it.
 */
public class ChatListAdapter extends BaseRecyclerAdapter<ViewHolder> {
    private final ChatListPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader();
    private boolean dialogMode;

    public ChatListAdapter(Context context, ChatListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** In the dialog the rows open the conversation the same way; the flag is kept for the rows. */
    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_chat_list_cyl;
    }

    @Override
    public int getItemCount() {
        return presenter.getChats().size();
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ChatListDM dm = presenter.getChatItem(position);
        if (dm == null) return;
        holder.setText(R.id.tv_name, dm.getShowName());
        holder.setText(R.id.tv_content, dm.getContent());
        int unread = dm.getUnReadCount();
        holder.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
        holder.setVisibility(R.id.tv_unread, unread > 0 ? View.VISIBLE : View.GONE);
        imageLoader.showImageDefault(dm.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        ChatListView view = (ChatListView) presenter.getIView();
        holder.itemView.setOnClickListener(v -> view.onChatItemClick(holder.position));
        holder.itemView.setOnLongClickListener(v -> {
            ChatListDM item = presenter.getChatItem(holder.position);
            if (item != null) view.showChatListActions(item);
            return true;
        });
    }
}
