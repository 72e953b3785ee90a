package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.RedPacket;

import dialog.UserRedPacketDialog;

/**
 * A red packet in a chat (one-to-one or family) that the signed-in user has not opened yet: the
 * user red packet dialog, which also tells the chat once the server has opened it, so that the
 * chat can mark its message as opened.
 */
public class RedPacketDialog extends UserRedPacketDialog {
    public OpenListener openListener;
    public OnRedPacketListener listener;

    public RedPacketDialog(Context context, RedPacket redPacket) {
        super(context, redPacket);
    }

    public RedPacketDialog setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
        return this;
    }

    public void setListener(OnRedPacketListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOpened(RedPacket answer) {
        redPacket.setStatus(answer.getStatus());
        if (!TextUtils.isEmpty(answer.getContent())) {
            redPacket.setContent(answer.getContent());
        }
        if (openListener != null) {
            openListener.onRedPacketOpened(redPacket);
        }
        if (listener != null) {
            listener.onRedPacketOpened(redPacket);
        }
    }

    /** The one-to-one chat's listener. */
    public interface OpenListener {
        void onRedPacketOpened(RedPacket redPacket);
    }

    /** The family chat's listener; onRedPacketGift answers a packet with a gift to its sender. */
    public interface OnRedPacketListener {
        void onRedPacketOpened(RedPacket redPacket);

        void onRedPacketGift(int id, String nickname, String avatar);
    }
}
