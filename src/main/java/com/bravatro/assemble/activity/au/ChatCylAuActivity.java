/*
 * Opens a chat with the user named by the UserForm param, shows up to 50 stored messages with that
 * user, and appends each new one. New messages come from three paths: typed text through the input
 * bar's onSendContent, voice clips through recordCallback (upload first, then send), and messages
 * pushed over EventBus2. Each path ends by appending to messages and scrolling to the last row.
 * onResume and onPause bracket the visible time: the registry's current chat, the read mark, the
 * draft and playback.
 */
package com.bravatro.assemble.activity.au;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.io.File;
import java.util.List;

import app.api.ApiProvider;
import app.voice.RecordCallback;
import audio.play.AudioPlayer;
import c.y.l.m.chatinputau.ChatInputCylAu;
import event.EventBus2;
import executor.AppExecutors;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The one-to-one chat of the review ("auth") build (AppNavigator.openChat in auth mode): the
 * conversation kept on this device, the auth-mode input bar (text, emoticons, hold-to-talk, a
 * draft per chat), new messages from the other side as they are pushed.
 */
public class ChatCylAuActivity extends BaseActivity {
    /**
     * Passed with the partner's id to loadDraft; together they key which draft the input bar
     * restores.
     */
    public static final int CHAT_TYPE_USER = 1;

    public UserForm form;
    public User user = new User();
    public ChatInputCylAu chatInput;
    /**
     * Assigned in onCreateContent before the adapter is attached, because getItemCount reads it
     * directly. New rows are always appended, so the last index is the newest.
     */
    public List<ChatMsgDM> messages;
    public RecyclerView list;
    /**
     * Stopped when recording starts or succeeds and in onPause, so a clip never plays over a
     * recording or after the page leaves.
     */
    public final AudioPlayer audioPlayer = new AudioPlayer();

    public final BaseRecyclerAdapter<ViewHolder> adapter = new BaseRecyclerAdapter<ViewHolder>() {
        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemLayout() {
            return R.layout.item_chat_msg_au;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            final ChatMsgDM msg = messages.get(position);
            TextView text = (TextView) holder.getView(R.id.tv_content);
            // Audio rows prefix the seconds and a quote mark: duration 5 and summary "voice" show
            // as 5" voice.
            text.setText(msg.isAudio() ? msg.getDuration() + "\" " + msg.getSummary() : msg.getSummary());
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = msg.isSelfSend() ? Gravity.END : Gravity.START;
            // The listener is cleared for text rows, or a recycled row could still play an earlier
            // row's audio.
            text.setOnClickListener(msg.isAudio() ? v -> audioPlayer.play(ChatCylAuActivity.this, msg.getFile_url(), null, !msg.isSelfSend()) : null);
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_cyl_au);
        form = getParam();
        // With no param the page closes. form stays null, and onResume and onPause check it before
        // touching the chat.
        if (form == null) {
            finish();
            return;
        }
        user.setId(form.getUserid());
        // An empty nickname falls back to the id, so user 1024 with no name is titled "1024".
        user.setNickname(TextUtils.isEmpty(form.getNickName()) ? String.valueOf(form.getUserid()) : form.getNickName());
        ((TextView) findViewById(R.id.tv_title)).setText(user.getNickname());
        messages = ChatMsgDM.findByUserId(form.getUserid(), 50);
        list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        scrollToLast();

        chatInput = findViewById(R.id.chat_input);
        // Restores the draft that onPause saved for this partner.
        chatInput.loadDraft(CHAT_TYPE_USER, form.getUserid());
        chatInput.setTargetView(list);
        // Recordings are written under an "audio" folder in the app's cache directory.
        chatInput.setupVoiceButton(this, new File(getCacheDir(), "audio").getAbsolutePath());
        chatInput.setVoiceListener(recordCallback);
        chatInput.setCallback(new ChatInputCylAu.PanelCallback() {
            public void onPanelReady() { }
            public void onPanelShown(android.view.View panel) { scrollToLast(); }
            public void onPanelHidden() { }
            public void onPanelDismissed() { }
            public void onKeyboardShown() { scrollToLast(); }
            public void onTextChanged(CharSequence s) { }

            @Override
            public void onSendContent(int type, String content) {
                ChatMsgDM msg = new ChatMsgDM();
                msg.setContent(content);
                send(msg);
            }
        });
        // Only messages whose other side is this partner are added. contains, which relies on
        // ChatMsgDM's equality, skips one the list already holds.
        EventBus2.getInstance().register(ChatCylAuActivity.class, ChatMsgDM.EVENT_TAG, true, (tag, arguments) -> {
            ChatMsgDM msg = (ChatMsgDM) arguments.get(0);
            if (msg.getOtherId() == user.getId() && !messages.contains(msg)) {
                messages.add(msg);
                adapter.notifyItemInserted(messages.size() - 1);
                scrollToLast();
            }
        });
    }

    public final RecordCallback recordCallback = new RecordCallback() {
        public void onRecordStart() { audioPlayer.stopAllPlayback(); }
        public boolean isCancelable() { return false; }
        public void onRecordReset() { }
        public boolean isReady() { return true; }
        public void onRecordSuccess() { audioPlayer.stopAllPlayback(); }
        public void onRecordTooShort() { }
        public void onRecordCancel() { }
        public void onPlay(String path) { }
        public void onStopPlay(String tip) { showToast(tip); }
        public void onRecordEnd() { }

        @Override
        public void onRecordFinished(final String path, final long duration) {
            // the clip goes to the server first; the message carries the address it got
            AppExecutors.getInstance().io().execute(() -> {
                // uploadFile returns the address directly, so it runs on the io executor; the
                // result is then handled on the main thread, where views and the list may be
                // touched.
                final String url = ApiProvider.getConfigApi().uploadFile(path, "audio");
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.string.voice_send_failed);
                        return;
                    }
                    ChatMsgDM msg = new ChatMsgDM();
                    msg.setType("audio");
                    msg.setFile_url(url);
                    // Milliseconds become whole seconds with a floor of one: 800 ms gives 0 and
                    // then 1, and 4500 ms gives 4.
                    msg.setDuration((int) Math.max(1, duration / 1000));
                    send(msg);
                });
            });
        }
    };

    /** Sends msg to the other side; the message the server keeps joins the conversation. */
    public void send(ChatMsgDM msg) {
        msg.setSender_id(BaseRuntimeData.getInstance().getUserId());
        msg.setReceiver_id(user.getId());
        ApiProvider.getChatApi().sendChatMessage(msg, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                // A null reply shows a generic failure. A reply that failed or has no message
                // shows the server's own reason.
                if (chat == null) {
                    showToast(R.string.send_failed);
                } else if (!chat.isSuccess() || chat.getMessage() == null) {
                    showToast(chat.getError_reason());
                } else {
                    // Only a sent text clears the input, so sending a voice clip leaves any typed
                    // text in place.
                    if ("text".equals(chat.getMessage().getType())) chatInput.setContent("");
                    // The server's copy is stored under the partner's id before it joins the list.
                    chat.getMessage().store(user.getId());
                    messages.add(chat.getMessage());
                    adapter.notifyItemInserted(messages.size() - 1);
                    scrollToLast();
                }
            }
        });
    }

    private void scrollToLast() {
        // When the list is empty there is no row to scroll to.
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (form == null) return;
        // Marks this partner as the open chat; onPause sets it back to null.
        ApiProvider.getApiRegistry().setCurrentChat(user);
        ChatListDM.markRead(user.getId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (form == null) return;
        ApiProvider.getApiRegistry().setCurrentChat(null);
        // Saved on every pause and restored in onCreateContent.
        chatInput.saveDraft();
        audioPlayer.stopAllPlayback();
    }

    @Override
    protected void onDestroy() {
        EventBus2.getInstance().unregister(ChatCylAuActivity.class);
        // chatInput is still null when onCreateContent finished early for a missing param.
        if (chatInput != null) chatInput.releaseListeners();
        super.onDestroy();
    }
}
