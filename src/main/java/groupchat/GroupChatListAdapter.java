/*
 * Shows a list of group chats whose data lives in GroupChatListPresenter. The item count and each
 * bound row are read from the presenter's list. A tap on a row hands its position back to
 * presenter.enterChat. The position is stored as a view tag at bind time and read back by the
 * click listener.
 */
package groupchat;

import android.text.Html;
import android.view.View;

import c.y.l.m.groupchat.R;

import app.base.ImageLoader;

import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.GroupChat;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

public class GroupChatListAdapter extends BaseRecyclerAdapter<ViewHolder> {

    private GroupChatListPresenter presenter;

    private ImageLoader imageLoader;

    public GroupChatListAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grpup_chat_list_cyl;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener is attached per holder when it is created; it reads the position from the
        // tag instead of capturing it, so it stays right after the holder is rebound to another
        // row.
        holder.itemView.setOnClickListener(new GroupChatItemClickListener(holder));
    }

    public class GroupChatItemClickListener extends OnNormalClickListener{
        private ViewHolder viewHolder;

        public GroupChatItemClickListener(ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // The tag keyed by R.id.iv_avatar holds the position written in onBindViewHolder, not
            // an image.
            int position = (int) viewHolder.itemView.getTag(R.id.iv_avatar);
            presenter.enterChat(position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupChat chat = presenter.getChat(position);
        if(chat == null){
            return;
        }

        holder.itemView.setTag(R.id.iv_avatar, position);

        AnsenTextView tvUserNum = (AnsenTextView)holder.getView(R.id.tv_user_num);
        // Selected state and the iv_user_num icon both mark a full group: the text is selected and
        // the icon hidden when it is full.
        tvUserNum.setSelected(chat.isFull());

        if(!chat.isFull()){
            holder.setVisible(R.id.iv_user_num, true);
        }else{
            holder.setVisible(R.id.iv_user_num, false);
        }

        tvUserNum.setText(chat.getOnline_user_num_text());

        imageLoader.showImageDefault(chat.getIcon_url(), holder.getImageView(R.id.iv_avatar));

        holder.setText(R.id.tv_name, chat.getName());
        // The title is parsed as HTML, so its markup is rendered instead of shown as text.
        holder.setText(R.id.tv_content, Html.fromHtml(chat.getTitle()));
    }

    @Override
    public int getItemCount() {
        return presenter.getChatList().size();
    }
}
