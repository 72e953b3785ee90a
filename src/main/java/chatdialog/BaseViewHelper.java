/*
 * Uses the shared confirm layout in a dialog with no title and a transparent window. The title
 * reads the matching text, and the content lists the matched users' names. Confirm calls the
 * listener with the match's nonce and 1, so the chat with the first user opens too. It only does
 * so once setMatching has given a match, and it leaves closing the dialog to the listener. Cancel
 * only dismisses.
 */
package chatdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import c.y.l.m.chatlist.R;

import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.User;

/**
 * The online-matching dialog: the users matched, and a button that greets them (and opens the
 * chat with the first one).
 */
public class BaseViewHelper extends Dialog {
    /** The user chose to greet the match; openPrivateLetter 1 also opens the chat. */
    public interface OnMatchListener {
        void onMatch(String nonce, int openPrivateLetter);
    }

    private final OnMatchListener listener;
    private final TextView usersView;
    private OnlineMatching matching;

    public BaseViewHelper(Context context, OnMatchListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // The window can be null; the transparent background lets the layout's own shape show
        // instead of the default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_list_matching);
        usersView = findViewById(R.id.tv_content);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(R.string.chat_list_match);
        confirm.setOnClickListener(v -> {
            // A tap before setMatching does nothing, as there is no nonce to send.
            if (matching != null) {
                this.listener.onMatch(matching.getNonce(), 1);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** Shows the users of this match. */
    public void setMatching(OnlineMatching matching) {
        // A later call replaces the match, so confirm always sends the latest nonce.
        this.matching = matching;
        StringBuilder names = new StringBuilder();
        for (User user : matching.getUsers()) {
            // The separator goes before every name but the first: users Ann, Bo and Cy give
            // "Ann、Bo、Cy".
            if (names.length() > 0) names.append("、");
            // A user without a nickname shows their id, so Ann and a nameless user 42 give
            // "Ann、42".
            names.append(TextUtils.isEmpty(user.getNickname()) ? String.valueOf(user.getId()) : user.getNickname());
        }
        usersView.setText(names);
    }
}
