/*
 * Builds its avatar and text children in code and stays hidden until setData gets a message with
 * content. The host wires it in order: setTopViewParams and setCallback supply the listeners that
 * the two click handlers read at tap time, and setData fills and shows the view. pause and resume
 * choose between INVISIBLE and VISIBLE, and release drops the params, listener and chat so later
 * taps do nothing.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;
import com.app.util.DisplayHelper;

import app.base.ImageLoader;

/**
 * The pinned (top) message over a chat: the sender's avatar and the message's text. A tap on the
 * text tells the page's listener (with the scene), a tap on the avatar the avatar listener; with
 * no message it hides.
 */
public class TopMessageView extends LinearLayout {
    public interface OnTopMessageClickListener {
        void onTopMessageClick(String scene, Chat chat);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(android.view.View v, Chat chat);
    }

    /** Where the view is (scene), whose chat (id) and who hears a tap on the text. */
    public static class TopViewParams {
        public final String scene;
        public final int id;
        public final OnTopMessageClickListener listener;

        public TopViewParams(String scene, int id, OnTopMessageClickListener listener) {
            this.scene = scene;
            this.id = id;
            this.listener = listener;
        }
    }

    public final ImageView avatarView;
    public final TextView contentView;
    public TopViewParams params;
    public OnAvatarClickListener avatarListener;
    public Chat chat;
    /**
     * While set, setData shows a message as INVISIBLE, so the view keeps its space but is not
     * seen; resume makes it visible again.
     */
    public boolean paused;
    private final ImageLoader imageLoader = new ImageLoader(-1);

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        // The avatar is a fixed 28dp square; the text takes the rest of the width through its
        // weight of 1 below.
        addView(avatarView, new LayoutParams(DisplayHelper.dp2px(28), DisplayHelper.dp2px(28)));
        contentView = new TextView(context);
        contentView.setTextColor(0xffffffff);
        contentView.setPadding(DisplayHelper.dp2px(8), 0, 0, 0);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // params and chat are read when the text is tapped, not when the handler is built, so
        // params set after construction still apply; chat may be null here after release.
        contentView.setOnClickListener(v -> {
            if (params != null && params.listener != null) {
                params.listener.onTopMessageClick(params.scene, chat);
            }
        });
        avatarView.setOnClickListener(v -> {
            // A tap needs both a listener and a message, so a tap after release or before setData
            // is dropped.
            if (avatarListener != null && chat != null) {
                avatarListener.onAvatarClick(v, chat);
            }
        });
        setVisibility(GONE);
    }

    public void setCallback(OnAvatarClickListener listener) {
        this.avatarListener = listener;
    }

    public void setTopViewParams(TopViewParams params) {
        this.params = params;
    }

    /** Shows the message (null or an empty one hides the view). */
    public void setData(Chat chat) {
        this.chat = chat;
        if (chat == null || TextUtils.isEmpty(chat.getContent())) {
            setVisibility(GONE);
            return;
        }
        // The sender's nickname is escaped and followed by a full-width colon, so nickname Ann
        // gives "Ann：" before the content. The content goes into Html.fromHtml unescaped, so any
        // tags in it are rendered.
        String name = chat.getSender() == null ? "" : chat.getSender().getNickname() + "：";
        contentView.setText(Html.fromHtml(TextUtils.htmlEncode(name) + chat.getContent()));
        if (chat.getSender() != null) {
            // With no sender, the avatar keeps whatever image it last showed.
            imageLoader.showImage(chat.getSender().getAvatar_url(), avatarView, com.bravatro.kiwi.R.mipmap.icon_default_avatar);
        }
        setVisibility(paused ? INVISIBLE : VISIBLE);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Only a view hidden by pause comes back; a view that went GONE for an empty message stays
        // gone.
        if (chat != null && getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void release() {
        params = null;
        avatarListener = null;
        chat = null;
    }
}
