/*
 * Robolectric tests of the conversation list. Each test posts messages as other accounts through
 * AppHost.call against the in-process backend, then polls the list's rows until the pushed data
 * shows. rowTexts and rowOf read only the rows currently attached to a RecyclerView. shows wraps
 * host.waitFor so that each poll first moves the clock 150 ms, letting queued refreshes run before
 * the check. Each test signs in and opens the list as the dialog, the main tab or a fragment it
 * adds itself, then acts on rows and dialogs and checks both the views and the backend or
 * ChatListDM records.
 */
package c.y.l.m.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.navigation.AppNavigator;
import backend.BackendState;
import host.AppHost;

/**
 * The conversation list (here in the chat-list dialog) shows what other accounts send (also
 * before sign-in), with unread counts; a tap opens the chat, a long press deletes the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    /**
     * JUnit builds a new instance for each test method, so each test drives its own AppHost.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Runs once before any test, only for its effect: the returned value is dropped.
        AppHost.backend();
    }

    /**
     * Gathers the name, content and unread texts row by row, in child order. A view that is
     * missing or not VISIBLE adds nothing, so a row whose unread badge is hidden yields just its
     * name and content. Rows scrolled out of the RecyclerView are not children and are not read.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_name, R.id.tv_content, R.id.tv_unread}) {
                TextView view = row.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first attached row whose name reads exactly as given, or null when none does;
     * the tests use null to mean the conversation's row is gone.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.tv_name);
            if (view != null && name.equals(view.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits as the app would, letting its delayed list refreshes (100 ms) run. */
    private boolean shows(java.util.function.BooleanSupplier condition) {
        // 150 ms per poll is more than the 100 ms refresh delay, so a refresh queued before a
        // check has run by the time the condition is read.
        return host.waitFor(() -> {
            host.advance(150);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void listsPushedMessagesOpensAndDeletes() throws Exception {
        BackendState.Account me = host.signIn("13700000251");
        BackendState state = AppHost.backend().state;
        BackendState.Account first = state.accountFor("13700000252");
        BackendState.Account second = state.accountFor("13700000253");
        host.launch();
        // Two messages from the same sender belong to one conversation, so the wait below expects
        // its stored unread count to reach 2 before the list is even opened.
        AppHost.call(state.newSession(first), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "早上好");
        AppHost.call(state.newSession(first), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "在吗");
        assertTrue(host.waitFor(() -> ChatListDM.findByUserId(first.id) != null && ChatListDM.findByUserId(first.id).unreadCount == 2));

        assertTrue(ApiProvider.getApiRegistry().showChatListDialog());
        host.settle();
        ChatListDialog dialog = ((AppNavigator) ApiProvider.getApiRegistry()).chatListDialog;
        ChatListCylFragment list = (ChatListCylFragment) dialog.getChildFragmentManager().findFragmentById(R.id.fl_chat_list);
        // Inside the dialog, the list reports itself restricted.
        assertTrue(list.isRestricted());
        // The row shows the later of the two messages, so finding the second text proves the row
        // is current.
        assertTrue(shows(() -> rowTexts(list.recyclerView).contains("在吗")));
        assertTrue(rowTexts(list.recyclerView).containsAll(java.util.Arrays.asList(first.nickname, "2")));

        // A message arriving while the list is shown adds its conversation.
        AppHost.call(state.newSession(second), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好");
        assertTrue(shows(() -> rowOf(list.recyclerView, second.nickname) != null));

        // A long press brings up a confirmation dialog, and its confirm removes both the row and
        // the local ChatListDM record checked below.
        rowOf(list.recyclerView, second.nickname).performLongClick();
        host.settle();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.tv_confirm).performClick();
        assertTrue(shows(() -> rowOf(list.recyclerView, second.nickname) == null));
        assertNull(ChatListDM.findByUserId(second.id));

        rowOf(list.recyclerView, first.nickname).performClick();
        host.settle();
        assertTrue(host.front().getClass().getSimpleName().startsWith("Chat"));
    }

    @Test
    public void aMessageSentBeforeSignInIsListedWithItsUnreadCount() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account other = state.accountFor("13700000257");
        // Only the receiver's id is taken here: the message is stored before that account signs
        // in, and the list must still show it after sign-in.
        String me = String.valueOf(state.accountFor("13700000256").id);
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", me, "content", "你睡了吗");
        host.signIn("13700000256");
        ApiProvider.getApiRegistry().openMain("message");
        // openMain with "message" puts the list in the main activity's fl_content; settle returns
        // the front activity, which is cast to reach its fragment manager.
        ChatListCylFragment tab = (ChatListCylFragment) ((androidx.fragment.app.FragmentActivity) host.settle())
                .getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        assertTrue(shows(() -> rowTexts(tab.recyclerView).containsAll(java.util.Arrays.asList(other.nickname, "你睡了吗", "1"))));

        // A family message pushed while the tab is open adds the family's row, and the next updates it.
        String family = String.valueOf(AppHost.family(other, "夜猫家族", state.accountFor("13700000256")).id);
        AppHost.call(state.newSession(other), "/api/families/chats/send", "family_id", family, "content", "来了");
        // A family row's content reads the sender's nickname, a full-width colon, then the text,
        // as in "nick：来了".
        assertTrue(shows(() -> rowTexts(tab.recyclerView).containsAll(java.util.Arrays.asList("夜猫家族", other.nickname + "：来了"))));
        AppHost.call(state.newSession(other), "/api/families/chats/send", "family_id", family, "content", "开黑");
        assertTrue(shows(() -> rowTexts(tab.recyclerView).containsAll(java.util.Arrays.asList(other.nickname + "：开黑", "2"))));
        // read from its row, the family's row shows no count when the list comes back
        rowOf(tab.recyclerView, "夜猫家族").performClick();
        // Opening the family chat marks it read. After going back, the row's unread view must be
        // GONE rather than show 0.
        assertTrue(host.settle() instanceof com.bravatro.assemble.activity.FamilyChatCylActivity);
        host.back();
        assertTrue(shows(() -> rowOf(tab.recyclerView, "夜猫家族").findViewById(R.id.tv_unread).getVisibility() == View.GONE));

        // the chat-list dialog, opened and closed over the tab, leaves the tab's updates on
        assertTrue(ApiProvider.getApiRegistry().showChatListDialog());
        host.settle();
        ((AppNavigator) ApiProvider.getApiRegistry()).chatListDialog.dismiss();
        host.settle();
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", me, "content", "晚安");
        assertTrue(shows(() -> rowTexts(tab.recyclerView).contains("晚安")));
    }

    @Test
    public void theTabMatchesOnlineAndGreets() throws Exception {
        host.signIn("13700000254");
        host.launch();
        BackendState.Account other = AppHost.backend().state.accountFor("13700000255");
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) host.front();
        // The test adds a MAIN-mode list to the front activity's content itself; commitNow
        // attaches it before the next line rather than on a later looper pass.
        ChatListCylFragment tab = ChatListCylFragment.newInstance(ChatListPresenter.Mode.MAIN);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the presenter holds its menu list and the banner is visible. The assertion
        // after the next one then ties the empty hint's visibility exactly to whether the
        // presenter has no chats.
        assertTrue(shows(() -> tab.presenter.getMenuList() != null && tab.bannerLayout.getVisibility() == View.VISIBLE));
        assertTrue(tab.isOnlineMatchingEnabled());
        // The empty hint shows while there are neither conversations nor menus.
        assertEquals(tab.presenter.getChats().isEmpty(), tab.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.tv_online_matching).performClick();
        // This first wait also checks matchDialog for null, since the field may not be set before
        // the first tap.
        assertTrue(host.waitFor(() -> tab.matchDialog != null && tab.matchDialog.isShowing()));
        tab.matchDialog.findViewById(R.id.tv_confirm).performClick();
        // The greeting is looked up in the backend's stored messages, so success means the match
        // reached the account fetched above.
        assertTrue(host.waitFor(() -> greeted(other)));
        host.settle();
        assertTrue(host.front().getClass().getSimpleName().startsWith("Chat"));

        // a later match greets its own users
        host.back();
        BackendState.Account newer = AppHost.backend().state.accountFor("13700000258");
        // The field already holds a dialog from the first round, so the wait only checks that it
        // shows again.
        tab.findViewById(R.id.tv_online_matching).performClick();
        assertTrue(host.waitFor(() -> tab.matchDialog.isShowing()));
        tab.matchDialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.waitFor(() -> greeted(newer)));
    }

    /** Whether the account got the matching's greeting (the backend's threads add messages under its state's lock). */
    private static boolean greeted(BackendState.Account account) {
        // Scans every stored message, not just the latest, so any message to this account carrying
        // the presenter's GREETING text counts. receiver_id is compared with equals against the
        // account's id.
        synchronized (AppHost.backend().state) {
            return backend.ChatRoutes.of(AppHost.backend()).messages.stream().anyMatch(m ->
                m.get("receiver_id").equals(account.id) && ChatListPresenter.GREETING.equals(m.get("content")));
        }
    }
}
