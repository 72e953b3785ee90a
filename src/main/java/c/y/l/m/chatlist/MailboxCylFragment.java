package c.y.l.m.chatlist;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseFragment;

/**
 * The mailbox page that holds the conversation list: its title shows the unread count the list
 * reports.
 */
public class MailboxCylFragment extends BaseFragment {
    public int unreadCount;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mailbox_cyl);
        updateUnreadBadge(unreadCount);
    }

    /** Shows count unread messages on the badge; none hides it. */
    public void updateUnreadBadge(int count) {
        unreadCount = count;
        setText(R.id.tv_unread, count > 99 ? "99+" : String.valueOf(count));
        setVisibility(R.id.tv_unread, count > 0 ? View.VISIBLE : View.GONE);
    }
}
