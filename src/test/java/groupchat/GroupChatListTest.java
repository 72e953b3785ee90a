package groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.GroupChatCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** The group chats are listed with their members' count; a row opens its chat unless full. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static FamilyRoutes.GroupChat groupOf(String mobile, String name) throws Exception {
        BackendState.Account owner = AppHost.backend().state.accountFor(mobile);
        return FamilyRoutes.of(AppHost.backend()).groupChats.get(AppHost.family(owner, name).id);
    }

    /** Opens the list and clicks the row named name; returns the row's member count text. */
    private String openRow(String name) {
        ApiProvider.getApiRegistry().openGroupChatList();
        host.settle();
        RecyclerView list = host.view(R.id.rv_group_chats);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                String count = ((TextView) row.findViewById(R.id.tv_user_num)).getText().toString();
                row.performClick();
                host.settle();
                return count;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aRowOpensItsGroupChatAndJoinsIt() throws Exception {
        FamilyRoutes.GroupChat chat = groupOf("13700000361", "青柠群");
        BackendState.Account me = host.signIn("13700000362");
        // Before the tap the chat holds only its owner, out of a capacity of 100.
        assertEquals("1/100", openRow("青柠群"));
        assertTrue(host.front() instanceof GroupChatCylActivity);
        assertTrue(chat.members.contains(me.id));
    }

    @Test
    public void aFullGroupChatRefusesNewcomers() throws Exception {
        FamilyRoutes.GroupChat chat = groupOf("13700000363", "满员群");
        // With capacity 1 the owner alone fills the chat, so a newcomer's tap is refused.
        chat.capacity = 1;
        BackendState.Account me = host.signIn("13700000364");
        openRow("满员群");
        assertEquals("群聊人数已满", ShadowToast.getTextOfLatestToast());
        assertTrue(!chat.members.contains(me.id));
    }
}
