package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * The strip of fast replies over a chat: the messages handed to it (who sent them and what they
 * say), oldest at the top, the newest shown at the bottom.
 */
public class FastReplyListView extends RecyclerView {
    public final List<ChatMsgDM> messages = new ArrayList<>();
    public FastReplyCallback fastReplyCallback;

    public FastReplyListView(@NonNull Context context) {
        this(context, null);
    }

    public FastReplyListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new FastReplyAdapter());
    }

    public void setIFastReplyCallback(FastReplyCallback callback) {
        this.fastReplyCallback = callback;
    }

    /** An empty strip takes no touches: the rows it lies over take them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return !messages.isEmpty() && super.dispatchTouchEvent(event);
    }

    /** Adds a message at the bottom of the strip. */
    public void addItem(ChatMsgDM message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        getAdapter().notifyItemInserted(messages.size() - 1);
    }

    /** Adds a message and brings it into view. */
    public void showMessage(ChatMsgDM message) {
        addItem(message);
        scrollToBottom();
    }

    public void scrollToBottom() {
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /** Binds every row again (after the page's layout changed). */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
        scrollToBottom();
    }

    /** The page that holds the strip. */
    public interface FastReplyCallback {
    }

    public class FastReplyAdapter extends BaseRecyclerAdapter<recycler.ViewHolder> {
        @Override
        public int getItemLayout() {
            return R.layout.item_fast_reply_cyl;
        }

        @Override
        public void onBindItem(recycler.ViewHolder holder, int position) {
            ChatMsgDM message = messages.get(position);
            TextView content = holder.itemView.findViewById(R.id.tv_fast_reply);
            String nickname = message.getNickname() == null ? "" : message.getNickname();
            content.setText(getContext().getString(R.string.fast_reply_item, nickname, message.getSummary()));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
