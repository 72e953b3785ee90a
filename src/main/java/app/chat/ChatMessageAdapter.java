package app.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import audio.play.AudioPlayer;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import java.util.List;

/**
 * The one-to-one chat's messages, one row each, by kind: text, sticker, voice (played here
 * through AudioPlayer), image, gift, red packet, game, and tips (centred, without avatar). The
 * signed-in user's messages stand on the right.
 */
public class ChatMessageAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final SealDialog presenter;
    /** A clip that ends (or fails) leaves its row idle, so the next tap plays it again. */
    public AudioPlayer audioPlayer = new AudioPlayer(new AudioPlayer.PlaybackListener() {
        public void onProgress(int playTime) { }
        public void onError(String errorMsg) { stopPlaying(); }
        public void onPause() { }
        public void onPlay() { }
        public void onComplete() { stopPlaying(); }
    });
    public ChatMsgDM playing;

    public ChatMessageAdapter(Context context, SealDialog presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMessages().size();
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_chat_message_cyl;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position) {
        final ChatMsgDM message = presenter.getMessage(position);
        boolean tip = "tips".equals(message.getType());
        boolean self = message.isSelfSend();
        holder.setVisible(R.id.tv_tip, tip);
        holder.setVisible(R.id.ll_message, !tip);
        if (tip) {
            holder.setText(R.id.tv_tip, message.getContent());
            return;
        }
        ((LinearLayout) holder.getView(R.id.ll_message)).setGravity(self ? Gravity.END : Gravity.START);
        holder.setVisible(R.id.iv_avatar_left, !self);
        holder.setVisible(R.id.iv_avatar_right, self);
        String avatar = self ? presenter.getSelfUser().getAvatar_url()
                : presenter.getUser() == null ? null : presenter.getUser().getAvatar_url();
        holder.loadImage(self ? R.id.iv_avatar_right : R.id.iv_avatar_left, avatar, R.mipmap.icon_default_avatar);
        boolean picture = message.isImage() || "sticker".equals(message.getType());
        holder.setVisible(R.id.iv_image, picture);
        holder.setVisible(R.id.tv_content, !picture);
        if (picture) {
            holder.loadImage(R.id.iv_image, message.getFile_url(), -1);
        } else {
            holder.setText(R.id.tv_content, describe(message));
        }
        holder.getView(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(v, position);
            }
        });
        View.OnClickListener avatarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.onAvatarClick(position);
            }
        };
        // a long press on one's own voice saves it as a quick voice
        holder.getView(R.id.fl_content).setOnLongClickListener(v -> {
            if (message.isAudio() && self) {
                presenter.view.showVoiceRemarkDialog(message);
            }
            return message.isAudio() && self;
        });
        holder.getView(R.id.iv_avatar_left).setOnClickListener(avatarClick);
        holder.getView(R.id.iv_avatar_right).setOnClickListener(avatarClick);
    }

    /** What a row that shows no picture says. */
    public String describe(ChatMsgDM message) {
        if (message.isAudio()) {
            return message.getDuration() + "\" " + context.getString(isPlaying(message) ? R.string.chat_voice_playing : R.string.chat_voice);
        } else if (message.isRedPacket()) {
            RedPacket redPacket = message.getRedPacket();
            return "[红包] " + redPacket.getTitle() + (redPacket.getStatus() != 0 ? " · " + context.getString(R.string.chat_red_packet_opened) : "");
        } else if ("dice".equals(message.getType()) || "finger".equals(message.getType())) {
            return (message.getType().equals("dice") ? "[骰子] " : "[猜拳] ") + message.getContent();
        }
        return message.getSummary();
    }

    /** A voice message plays (or stops, when it is playing); every tap reaches the page. */
    public void onContentClick(View view, int position) {
        ChatMsgDM message = presenter.getMessage(position);
        if (message.isAudio()) {
            if (isPlaying(message)) {
                stopPlaying();
            } else {
                stopPlaying();
                playing = message;
                presenter.view.stopAudioPlayAnimation();
                audioPlayer.play(context, message.getFile_url(), (ImageView) null, !message.isSelfSend());
                notifyItemChanged(position);
            }
        }
        presenter.view.onMessageClick(view, position);
    }

    public void stopPlaying() {
        audioPlayer.stopAllPlayback();
        List<ChatMsgDM> messages = presenter.getMessages();
        for (int index = 0; playing != null && index < messages.size(); index++) {
            if (isPlaying(messages.get(index))) {
                notifyItemChanged(index);
            }
        }
        playing = null;
    }

    /** Whether the message is the one playing, also where a reload of the list gave it anew. */
    private boolean isPlaying(ChatMsgDM message) {
        return playing != null && (message == playing || message.getId() != 0 && message.getId() == playing.getId());
    }

    /** A recording starts: no clip plays on. */
    public void resetVoice() {
        stopPlaying();
    }

    public void release() {
        stopPlaying();
        audioPlayer.release();
    }
}
