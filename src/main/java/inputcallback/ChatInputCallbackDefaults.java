/*
 * Provides empty bodies for the ChatInputCyl.ChatInputCallback calls that a page may leave
 * unhandled. Each method takes the callback and ignores it.
 */
package inputcallback;

import android.view.View;

import com.app.model.protocol.bean.QuickReply;

import c.y.l.m.chatinput.ChatInputCyl;

/**
 * ChatInputCyl.ChatInputCallback's default behaviour for the calls a page does not use: nothing
 * to do.
 */
public final class ChatInputCallbackDefaults {
    /**
     * Private, so the class is only a holder of static methods.
     */
    private ChatInputCallbackDefaults() {
    }

    public static void onTopicClick(ChatInputCyl.ChatInputCallback callback) {
    }

    public static void onRedPacketExpired(ChatInputCyl.ChatInputCallback callback) {
    }

    /**
     * The chosen reply is ignored.
     */
    public static void onQuickReplySelected(ChatInputCyl.ChatInputCallback callback, QuickReply reply) {
    }

    public static void onClearInput(ChatInputCyl.ChatInputCallback callback) {
    }

    public static void onPanelAction(ChatInputCyl.ChatInputCallback callback) {
    }

    public static void onViewClicked(ChatInputCyl.ChatInputCallback callback, View v) {
    }
}
