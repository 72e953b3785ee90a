/*
 * Builds a bottom sheet in code for acting on one user: a name row, a horizontally scrolling row
 * of the top actions with their icons above the text, then the bottom actions as full-width rows.
 * Every tap closes the sheet before calling the listener, which is read at tap time and may be set
 * after construction with setActionListener. The name row sends a UserForm with the user's id,
 * avatar and nickname to onUserFormSubmit. Action rows call onActionSelected with their index,
 * action and this user.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;

import java.util.List;

import actionsheet.ActionSheetItem;

/**
 * The sheet of what can be done to a user in a family chat: the user's name on top (a tap opens
 * the profile), a row of icon actions (message, @, gift, mic) and the manager's actions below
 * (elder, mute, kick, blacklist). A tap closes it and tells the listener which action.
 */
public class UserActionDialog extends Dialog {
    public interface OnActionListener {
        void onUserFormSubmit(UserForm userForm);

        void onActionSelected(int which, ActionSheetItem action, User user);
    }

    public final User user;
    public OnActionListener listener;

    public UserActionDialog(Context context, List<ActionSheetItem> top, List<ActionSheetItem> bottom, User user) {
        super(context);
        this.user = user;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        TextView name = new TextView(context);
        // user must not be null: its nickname is read here, and its fields are read again on taps.
        name.setText(user.getNickname());
        name.setTextSize(17);
        name.setTextColor(Color.BLACK);
        name.setGravity(Gravity.CENTER);
        name.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                UserForm form = new UserForm();
                form.setUserid(user.getId());
                form.setAvatar_url(user.getAvatar_url());
                form.setNickName(user.getNickname());
                listener.onUserFormSubmit(form);
            }
        });
        sheet.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density)));
        LinearLayout row = new LinearLayout(context);
        // The top and bottom lists both number their items from 0, so which alone cannot tell the
        // two lists apart; the listener has to look at the action itself.
        for (int i = 0; i < top.size(); i++) {
            TextView item = itemView(context, i, top.get(i));
            item.setTextSize(12);
            item.setCompoundDrawablePadding((int) (4 * density));
            if (top.get(i).icon > 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, top.get(i).icon, 0, 0);
            }
            // Each top item is 72 by 80 dp. When together they are wider than the screen, the
            // HorizontalScrollView lets the row scroll instead of squeezing them.
            row.addView(item, new LinearLayout.LayoutParams((int) (72 * density), (int) (80 * density)));
        }
        HorizontalScrollView topRow = new HorizontalScrollView(context);
        topRow.addView(row);
        sheet.addView(topRow);
        for (int i = 0; i < bottom.size(); i++) {
            TextView item = itemView(context, i, bottom.get(i));
            item.setTextSize(16);
            sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView itemView(Context context, final int index, final ActionSheetItem action) {
        TextView item = new TextView(context);
        String text = action.getTitle();
        // A subtitle goes on a second line under the title; an empty or null subtitle is left off.
        if (!TextUtils.isEmpty(action.getSubtitle())) {
            text = text + "\n" + action.getSubtitle();
        }
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.DKGRAY);
        // index and action are captured for each item, so each view reports its own position
        // within its list.
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onActionSelected(index, action, user);
            }
        });
        return item;
    }

    public void setActionListener(OnActionListener listener) {
        this.listener = listener;
    }
}
