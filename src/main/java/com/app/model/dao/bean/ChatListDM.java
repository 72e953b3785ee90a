package com.app.model.dao.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import com.app.model.dao.AppDatabase;

/**
 * One conversation of the conversation list, kept in the local database under the other side's
 * user id. Two ids are reserved: 3 is the family chat the user belongs to, 4 the family the user
 * visits as a tourist.
 */
public class ChatListDM {
    public static final int FAMILY_CHAT_ID = 3;
    public static final int FAMILY_TOURIST_ID = 4;

    public int userId;
    public String nickname;
    public String avatar_url;
    public String content;
    public int unreadCount;
    public ExtInfo extInfo = new ExtInfo();
    public long updatedAt;

    public int getUserId() {
        return userId;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    /** Stores this conversation, replacing the one kept under the same user id. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("nickname", nickname);
        values.put("avatar_url", avatar_url);
        values.put("content", content);
        values.put("unread_count", unreadCount);
        values.put("ext_info", JSON.toJSONString(extInfo));
        values.put("updated_at", updatedAt);
        AppDatabase.getInstance().getWritableDatabase().insertWithOnConflict("chat_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores this conversation as it is now. */
    public void update() {
        save();
    }

    public static ChatListDM findByUserId(int userId) {
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().query("chat_list", null,
                "user_id = ?", new String[]{String.valueOf(userId)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return read(cursor);
        }
    }

    /** Every conversation, the latest first. */
    public static List<ChatListDM> findAll() {
        List<ChatListDM> list = new ArrayList<>();
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().query("chat_list", null,
                null, null, null, null, "updated_at DESC")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /** The unread messages of every conversation together. */
    /** Shows user's name (its remark first) and avatar on that user's conversation, if one is kept. */
    public static void updateUserInfo(com.app.model.protocol.bean.User user) {
        ChatListDM chat = findByUserId(user.getId());
        if (chat != null) {
            chat.nickname = user.getShowName();
            chat.avatar_url = user.getAvatar_url();
            chat.save();
        }
    }

    public static int getTotalUnReadCount() {
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT SUM(unread_count) FROM chat_list", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The unread messages of the conversations other than the family's (its chat and tourist entry). */
    public static int getNoFamilyUnReadCount() {
        try (Cursor cursor = AppDatabase.getInstance().getReadableDatabase().rawQuery(
                "SELECT SUM(unread_count) FROM chat_list WHERE user_id NOT IN (?, ?)",
                new String[]{String.valueOf(FAMILY_CHAT_ID), String.valueOf(FAMILY_TOURIST_ID)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * The list position (header rows counted by headerCount) of the first conversation with
     * unread messages below the visible rows first..last, wrapping to the top; -1 when none has any.
     */
    public static int unreadAtScroll(int first, int headerCount, int last) {
        List<ChatListDM> all = findAll();
        int found = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).unreadCount <= 0) continue;
            int position = i + headerCount;
            if (found == -1) found = position;
            if (position > Math.max(first, last)) return position;
        }
        return found;
    }

    public boolean isFamily() {
        return userId == FAMILY_CHAT_ID;
    }

    public boolean isFamilyTourist() {
        return userId == FAMILY_TOURIST_ID;
    }

    public int getUnReadCount() {
        return unreadCount;
    }

    /** Clears the unread count, here and in the store. */
    public void resetUnReadCount() {
        unreadCount = 0;
        markRead(userId);
    }

    public void resetAtCount(int count) {
        extInfo.setAt_count(count);
    }

    /** Stores the extra info as it is now. */
    public String extInfoToJsonString() {
        String json = JSON.toJSONString(extInfo);
        ContentValues values = new ContentValues();
        values.put("ext_info", json);
        AppDatabase.getInstance().getWritableDatabase().update("chat_list", values, "user_id = ?", new String[]{String.valueOf(userId)});
        return json;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /** The name the list shows: the nickname, else the user id. */
    public String getShowName() {
        return nickname == null || nickname.isEmpty() ? String.valueOf(userId) : nickname;
    }

    public String getContent() {
        return content;
    }

    private static ChatListDM read(Cursor cursor) {
        {
            ChatListDM dm = new ChatListDM();
            dm.userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
            dm.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
            dm.avatar_url = cursor.getString(cursor.getColumnIndexOrThrow("avatar_url"));
            dm.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            dm.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));
            String ext = cursor.getString(cursor.getColumnIndexOrThrow("ext_info"));
            dm.extInfo = ext == null ? new ExtInfo() : JSON.parseObject(ext, ExtInfo.class);
            dm.updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at"));
            return dm;
        }
    }

    public static ChatListDM getFamilyChatList() {
        return findByUserId(FAMILY_CHAT_ID);
    }

    public static ChatListDM getFamilyTourist() {
        return findByUserId(FAMILY_TOURIST_ID);
    }

    /** Clears the unread count of the conversation with userId. */
    public static void markRead(int userId) {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        AppDatabase.getInstance().getWritableDatabase().update("chat_list", values, "user_id = ?", new String[]{String.valueOf(userId)});
    }

    public static void deleteByUserId(int userId) {
        AppDatabase.getInstance().getWritableDatabase().delete("chat_list", "user_id = ?", new String[]{String.valueOf(userId)});
    }
}
