/*
 * Builds a full-width, bottom-anchored list dialog in code: a title row, then one tappable row for
 * each topic the server returns for the given user. The topic request starts in the constructor,
 * so rows can appear after the dialog is already showing. A tap reports its topic and then
 * dismisses. Every dismissal, whether by a tap, the back key or otherwise, ends in the listener's
 * onDismiss, so a tap yields onTopicSelected followed by onDismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TopicListP;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * The topics offered for starting a chat with a user, from the server: a tap sends that topic
 * (the listener's onTopicSelected) and closes the list.
 */
public class TopicDialog extends Dialog {
    public interface Listener {
        void onTopicSelected(String topic);

        void onDismiss();
    }

    /**
     * This may stay null; every use checks it first.
     */
    public Listener listener;
    public final LinearLayout topicsView;

    public TopicDialog(Activity activity, String userId) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        topicsView = new LinearLayout(activity);
        topicsView.setOrientation(LinearLayout.VERTICAL);
        topicsView.setBackgroundResource(R.color.white_color);
        // The title reuses the same row styling and only changes the text color.
        TextView title = row(activity.getString(R.string.chat_topic_title));
        title.setTextColor(activity.getResources().getColor(R.color.other_color));
        topicsView.addView(title);
        setContentView(topicsView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The width is stretched to the screen and the height follows the rows, so the list
            // grows upward from the bottom as topics are added.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        ApiProvider.getChatApi().requestChatTopics("", userId, 0, new RequestDataCallback<TopicListP>() {
            @Override
            public void dataCallback(TopicListP result) {
                // A null result or a null topic list leaves only the title row in the dialog.
                if (result == null || result.getTopics() == null) {
                    return;
                }
                for (final String topic : result.getTopics()) {
                    TextView row = row(topic);
                    // Each row's lambda captures its own topic, so a tap sends the text of the row
                    // that was tapped.
                    row.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onTopicSelected(topic);
                        }
                        dismiss();
                    });
                    topicsView.addView(row);
                }
            }
        });
    }

    public TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(15);
        // Converts 14 dp to pixels by screen density, and the cast truncates. For example, 14 ×
        // 2.0 gives 28 px, and 14 × 1.75 = 24.5 gives 24 px.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
