package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.model.RuntimeData;

/**
 * The app's local database: the conversation list and the chat messages.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    public AppDatabase(Context context) {
        super(context, "app.db", null, 2);
    }

    public static synchronized AppDatabase getInstance() {
        Context context = RuntimeData.getInstance().getContext();
        if (instance == null || instance.context != context) {
            instance = new AppDatabase(context);
            instance.context = context;
        }
        return instance;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_list (user_id INTEGER PRIMARY KEY, nickname TEXT, avatar_url TEXT,"
                + " content TEXT, unread_count INTEGER NOT NULL DEFAULT 0, ext_info TEXT, updated_at INTEGER NOT NULL DEFAULT 0)");
        createChatMsg(db);
    }

    private static void createChatMsg(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER NOT NULL DEFAULT 0,"
                + " user_id INTEGER NOT NULL, sender_id INTEGER, receiver_id INTEGER, type TEXT, content TEXT, file_url TEXT,"
                + " duration INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createChatMsg(db);
        }
    }
}
