/*
 * Binds each message of FamilyChatPresenter to a row and forwards taps. The avatar goes to the
 * presenter's member actions, while name and message taps go to the presenter's ChatView. Rows
 * read messages and their count straight from the presenter, so changes to its list need a notify
 * call such as refreshAll. After release the adapter reports no rows.
 */
package familychat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;

import app.base.ImageLoader;
import c.y.l.m.family.R;

/**
 * The family chat's rows, one per message of the presenter: the sender's avatar (a tap opens the
 * actions on the member) and name (a tap opens a private chat), and the message: its text, its
 * picture, or a line for a voice clip, a video, a game or a red packet (a tap on those is the
 * page's).
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    public final Context context;
    public FamilyChatPresenter presenter;
    public final ImageLoader imageLoader = new ImageLoader(-1);

    public ChatAdapter(Context context, FamilyChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Caches the row's four views, looked up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView content;
        final ImageView image;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            image = view.findViewById(R.id.iv_image);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_chat_cly, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // Null for a position outside the list, which leaves the row's views as they were.
        final Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        final User sender = chat.getSender();
        holder.nickname.setText(sender == null ? "" : sender.getNickname());
        if (sender != null) {
            imageLoader.showImage(sender.getAvatar_url(), holder.avatar, R.mipmap.icon_default_avatar);
        }
        holder.avatar.setOnClickListener(v -> {
            if (sender != null) {
                presenter.showUserActions(sender);
            }
        });
        holder.nickname.setOnClickListener(v -> presenter.chatView.onUserClick(sender));
        // Positions are read when tapped, not when bound, so rows inserted above in the meantime
        // do not send a stale index.
        holder.content.setOnClickListener(v -> presenter.chatView.onChatItemClick(holder.getAdapterPosition(), v));
        holder.image.setOnClickListener(v -> presenter.chatView.onChatItemClick(holder.getAdapterPosition(), v));
        // A picture row needs both the image type and its image object. Otherwise the text view
        // shows instead, so an image message without image data gets its summary line.
        boolean picture = chat.isImage() && chat.getImage() != null;
        holder.image.setVisibility(picture ? View.VISIBLE : View.GONE);
        holder.content.setVisibility(picture ? View.GONE : View.VISIBLE);
        if (picture) {
            // The small url is preferred; an empty one falls back to the big url.
            imageLoader.showImageDefault(TextUtils.isEmpty(chat.getImage().getSmall_url())
                    ? chat.getImage().getBig_url() : chat.getImage().getSmall_url(), holder.image);
        } else {
            // Message-supplied text is escaped with htmlEncode before fromHtml, so characters such
            // as < appear as typed.
            holder.content.setText(Html.fromHtml(text(chat)));
        }
        // The selected state is true only for messages this user sent.
        holder.content.setSelected(chat.isSelfSend());
    }

    private String text(Chat chat) {
        // A null type is handled as text, which reaches the default branch.
        String type = chat.getType() == null ? "text" : chat.getType();
        switch (type) {
            case "voice":
                return context.getString(R.string.family_chat_row_voice, chat.getDuration());
            case "video":
                return context.getString(R.string.family_chat_row_video);
            case "red_packet":
                return context.getString(R.string.family_chat_row_red_packet,
                        chat.getRedPacket() == null ? "" : TextUtils.htmlEncode(String.valueOf(chat.getRedPacket().getTitle())));
            case "dice":
            case "finger":
            case "notice":
                // Game results and notices show their content as sent.
                return TextUtils.htmlEncode(String.valueOf(chat.getContent()));
            default:
                // Other types use the conversation list's summary: text shows its content, and
                // image and emoticon messages show their short labels.
                return TextUtils.htmlEncode(String.valueOf(FamilyChatPresenter.summary(chat)));
        }
    }

    @Override
    public int getItemCount() {
        // Zero once release has cleared the presenter.
        return presenter == null ? 0 : presenter.getMessages().size();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void release() {
        presenter = null;
    }
}
