/*
 * Collects a trimmed remark and, on confirm, hands it to the listener with the pending message and
 * reply fields, then dismisses. setInputRules sets the hint, a typing limit and the minimum
 * checked on confirm. setMessage points the dialog at a new message and clears the text field, so
 * it belongs before each show.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.assemble.R;

/**
 * Asks for a remark (the name of a quick voice reply) within the rules given: the hint, the
 * longest and the shortest remark (0: no limit). Its listener gets the remark with the message
 * or quick reply it is for.
 */
public class RemarkInputDialog extends Dialog {
    public interface Listener {
        void onRemarkSubmit(String remark, ChatMsgDM pendingRemarkMessage, QuickReply pendingRemarkReply);
    }

    public final Listener listener;
    public final EditText input;
    public int minLength;
    /**
     * Both pending fields go to the listener as they stand; setMessage sets the message and clears
     * the reply.
     */
    public ChatMsgDM pendingMessage;
    public QuickReply pendingReply;

    public RemarkInputDialog(Activity activity, Listener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remark_input_cyl);
        input = findViewById(R.id.et_remark);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = input.getText().toString().trim();
                // An empty remark is refused even with minLength 0, and the toast then quotes 1
                // through Math.max. With minLength 4, "ab " trims to "ab", is refused, and the
                // toast quotes 4.
                if (remark.isEmpty() || remark.length() < minLength) {
                    Toast.makeText(getContext(), getContext().getString(R.string.remark_too_short, Math.max(1, minLength)), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs before dismiss; a refused remark leaves the dialog open with
                // its text.
                listener.onRemarkSubmit(remark, pendingMessage, pendingReply);
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setInputRules(String hint, int maxLength, int minLength) {
        input.setHint(hint);
        // setFilters replaces earlier filters, so a maxLength of 0 or below removes any previous
        // limit rather than keeping it.
        input.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        this.minLength = minLength;
    }

    public void setMessage(ChatMsgDM message) {
        pendingMessage = message;
        pendingReply = null;
        input.setText("");
    }
}
