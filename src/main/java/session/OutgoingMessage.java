package session;

import com.app.model.dao.bean.ChatMsgDM;

/**
 * A text message on its way to a user, in the form the chat API sends (its fields become the
 * request's form fields): the receiver, the text and the price asked for it ("ghost price").
 */
public class OutgoingMessage extends ChatMsgDM {
    public final int receiver_id;
    public final String content;
    public final String ghost_price;

    public OutgoingMessage(int receiverId, String content, String ghostPrice) {
        this.receiver_id = receiverId;
        this.content = content;
        this.ghost_price = ghostPrice;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public String getContent() {
        return content;
    }

    public String getGhost_price() {
        return ghost_price;
    }
}
