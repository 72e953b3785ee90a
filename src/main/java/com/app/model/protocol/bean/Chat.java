package com.app.model.protocol.bean;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.BaseProtocol;

/**
 * A chat message as the server answers it (the message sent, with its server id and time).
 */
public class Chat extends BaseProtocol {
    public ChatMsgDM message;
    /** The chat's partner, the input's hint and a page of history, for the chat page. */
    public User user;
    public String chat_placeholder;
    public java.util.List<ChatMsgDM> messages;

    public User getUser() { return user; }
    public String getChat_placeholder() { return chat_placeholder; }
    public java.util.List<ChatMsgDM> getMessages() { return messages; }

    public ChatMsgDM getMessage() {
        return message;
    }

    public void setMessage(ChatMsgDM message) {
        this.message = message;
    }

    // A family chat message: its id, kind ("text", "image", "voice", "video", "emoticon",
    // "game", "red_packet", "notice"), text, sender, whether it is pinned (top 1), its picture,
    // red packet and the users it mentions (ids, comma-separated).

    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User sender;

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public int top;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public RedPacket red_packet;

    public RedPacket getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacket red_packet) {
        this.red_packet = red_packet;
    }

    public String file_url;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String mention_ids;

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    public long created_at;

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public RedPacket getRedPacket() {
        return red_packet;
    }

    public boolean isText() {
        return type == null || "text".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isRedPacket() {
        return "red_packet".equals(type) && red_packet != null;
    }

    /** Sent by the signed-in user. */
    public boolean isSelfSend() {
        return sender != null && sender.getId() == com.app.model.RuntimeData.getInstance().getUserId();
    }

    /** Whether the user with this id is mentioned in the message. */
    public boolean mentions(int userId) {
        return mention_ids != null && java.util.Arrays.asList(mention_ids.split(",")).contains(String.valueOf(userId));
    }

    /** A message's picture: the full size and the thumbnail. */
    public static class Image {
        public String big_url;
        public String small_url;

        public String getBig_url() {
            return big_url;
        }

        public void setBig_url(String big_url) {
            this.big_url = big_url;
        }

        public String getSmall_url() {
            return small_url;
        }

        public void setSmall_url(String small_url) {
            this.small_url = small_url;
        }
    }

    /** The family a message is sent to; a page of the family's history answers in chats. */
    public int family_id;
    public java.util.List<Chat> chats;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public java.util.List<Chat> getChats() {
        return chats;
    }

    public void setChats(java.util.List<Chat> chats) {
        this.chats = chats;
    }
}
