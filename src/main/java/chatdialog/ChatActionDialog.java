/*
 * Shows one conversation's name as the title of the shared confirm layout, with the content line
 * hidden and the confirm button labelled delete. Either button first dismisses the dialog, then
 * tells the TipDialog listener, passing the button labels as shown.
 */
package chatdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import c.y.l.m.chatlist.R;

import com.app.model.dao.bean.ChatListDM;

import tipdialog.TipDialog;

/**
 * The actions on one conversation of the list: delete it (confirm) or leave it (cancel).
 */
public class ChatActionDialog extends Dialog {
    /**
     * Kept public so the code that handles the listener can tell which conversation the dialog was
     * for.
     */
    public final ChatListDM chat;

    public ChatActionDialog(Context context, ChatListDM chat, TipDialog.ConfirmDialogListener listener) {
        super(context);
        this.chat = chat;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText(chat.getShowName());
        TextView content = findViewById(R.id.tv_content);
        content.setVisibility(View.GONE);
        TextView confirm = findViewById(R.id.tv_confirm);
        TextView cancel = findViewById(R.id.tv_cancel);
        confirm.setText(R.string.chat_list_delete);
        cancel.setText(android.R.string.cancel);
        confirm.setOnClickListener(v -> {
            dismiss();
            // Both labels go to onConfirm, the confirm text first; onCancel gets only the cancel
            // text.
            listener.onConfirm(confirm.getText().toString(), cancel.getText().toString());
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onCancel(cancel.getText().toString());
        });
    }
}
