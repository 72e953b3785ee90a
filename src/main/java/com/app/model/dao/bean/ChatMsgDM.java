package com.app.model.dao.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.app.model.BaseRuntimeData;
import com.app.model.dao.AppDatabase;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.RedPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.EventBus2;

/**
 * A chat message as the app stores it: who sent it to whom, its kind ("text", "audio", "image",
 * "sticker"), its text or file, and when it was sent. The local database keeps each
 * conversation's messages under the other side's user id.
 */
public class ChatMsgDM {
    /** The EventBus2 tag under which a message that arrived or was sent is posted. */
    public static final String EVENT_TAG = "chat_msg";

    public int id;
    public int sender_id;
    public int receiver_id;
    public String type = "text";
    public String content;
    public String file_url;
    public int duration;
    public long created_at;
    public String nickname;
    public String avatar_url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSender_id() { return sender_id; }
    public void setSender_id(int sender_id) { this.sender_id = sender_id; }
    public int getReceiver_id() { return receiver_id; }
    public void setReceiver_id(int receiver_id) { this.receiver_id = receiver_id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFile_url() { return file_url; }
    public void setFile_url(String file_url) { this.file_url = file_url; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getCreated_at() { return created_at; }
    public void setCreated_at(long created_at) { this.created_at = created_at; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }

    public boolean isAudio() { return "audio".equals(type); }
    public boolean isImage() { return "image".equals(type); }
    public boolean isRedPacket() { return "red_packet".equals(type); }
    public boolean isDialogVideo() { return "dialog_video".equals(type); }
    public boolean isDialogAudio() { return "dialog_audio".equals(type); }
    public Audio getAudio() { return new Audio(file_url, duration); }
    public Image getImage() { return new Image(file_url); }

    /** A red packet message's packet: as the server sent it, else its id (file_url) and title. */
    public RedPacket red_packet;

    public RedPacket getRedPacket() {
        if (red_packet == null) {
            red_packet = new RedPacket();
            red_packet.setId(file_url);
            red_packet.setTitle(content);
        }
        return red_packet;
    }

    /** An image message's picture. */
    public static class Image {
        public final String big_url;

        public Image(String big_url) { this.big_url = big_url; }

        public String getBig_url() { return big_url; }
    }

    /** Whether the signed-in user sent this message. */
    public boolean isSelfSend() {
        return sender_id == BaseRuntimeData.getInstance().getUserId();
    }

    /** The other side of the conversation this message belongs to. */
    public int getOtherId() {
        return isSelfSend() ? receiver_id : sender_id;
    }

    /** What the conversation list shows for this message. */
    public String getSummary() {
        if (isAudio()) return "[语音]";
        if (isImage()) return "[图片]";
        if ("sticker".equals(type)) return "[表情]";
        if (isRedPacket()) return "[红包]";
        if ("gift".equals(type)) return "[礼物]";
        return content == null ? "" : content;
    }

    /**
     * Keeps this message (a message the server already has is kept once) and brings its
     * conversation up to date: the latest text, and one more unread message when it came from
     * the other side and that conversation is not open (openUserId). Then posts it under
     * EVENT_TAG.
     */
    public void store(int openUserId) {
        int other = getOtherId();
        if (created_at == 0) created_at = System.currentTimeMillis();
        if (id == 0 || !exists(id)) {
            ContentValues values = new ContentValues();
            values.put("server_id", id);
            values.put("user_id", other);
            values.put("sender_id", sender_id);
            values.put("receiver_id", receiver_id);
            values.put("type", type);
            values.put("content", content);
            values.put("file_url", file_url);
            values.put("duration", duration);
            values.put("created_at", created_at);
            AppDatabase.getInstance().getWritableDatabase().insert("chat_msg", null, values);
            ChatListDM conversation = ChatListDM.findByUserId(other);
            if (conversation == null) {
                conversation = new ChatListDM();
                conversation.userId = other;
            }
            if (!isSelfSend()) {
                if (nickname != null) conversation.nickname = nickname;
                if (avatar_url != null) conversation.avatar_url = avatar_url;
                if (other != openUserId) conversation.unreadCount++;
            }
            conversation.content = getSummary();
            conversation.updatedAt = created_at;
            conversation.save();
        }
        EventBus2.getInstance().post(EVENT_TAG, Collections.singletonList(this));
    }

    private static boolean exists(int serverId) {
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().query("chat_msg", new String[]{"server_id"},
                "server_id = ?", new String[]{String.valueOf(serverId)}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** The last limit messages of the conversation with userId, oldest first. */
    public static List<ChatMsgDM> findByUserId(int userId, int limit) {
        return findByUserId(userId, Long.MAX_VALUE, limit);
    }

    /** The last limit messages of the conversation with userId sent before `before`, oldest first. */
    public static List<ChatMsgDM> findByUserId(int userId, long before, int limit) {
        List<ChatMsgDM> list = new ArrayList<>();
        try (Cursor c = AppDatabase.getInstance().getReadableDatabase().query("chat_msg", null,
                "user_id = ? AND created_at < ?", new String[]{String.valueOf(userId), String.valueOf(before)}, null, null, "created_at DESC, server_id DESC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                ChatMsgDM msg = new ChatMsgDM();
                msg.id = c.getInt(c.getColumnIndexOrThrow("server_id"));
                msg.sender_id = c.getInt(c.getColumnIndexOrThrow("sender_id"));
                msg.receiver_id = c.getInt(c.getColumnIndexOrThrow("receiver_id"));
                msg.type = c.getString(c.getColumnIndexOrThrow("type"));
                msg.content = c.getString(c.getColumnIndexOrThrow("content"));
                msg.file_url = c.getString(c.getColumnIndexOrThrow("file_url"));
                msg.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
                msg.created_at = c.getLong(c.getColumnIndexOrThrow("created_at"));
                list.add(0, msg);
            }
        }
        return list;
    }
}
