/*
 * Tests the chat page opened when the client config stored under auth_version has is_auth_version
 * set. The tests cover sending and receiving texts, the unread count for a chat that is not open,
 * the voice button swap, drafts kept across leaving, and hold-to-talk recording. Tests that need
 * the auth page set the flag before opening a chat. The @After method then stores a fresh
 * ClientConfigP under the same key, replacing the auth one.
 */
package c.y.l.m.chatinputau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.ClientConfigP;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.au.ChatCylAuActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import app.api.impl.AppController;
import backend.BackendState;
import backend.ChatRoutes;
import host.AppHost;

/**
 * In the review build a chat opens with the auth-mode input bar: a typed text is sent and
 * shown, the other side's pushed reply appears, the voice button swaps in, the draft stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthChatTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @org.junit.After
    public void normalBuild() {
        // Runs after every test so the next test opens the auth page only if it sets the flag
        // itself.
        AppController.getInstance().putValue("auth_version", new ClientConfigP());
    }

    @Test
    public void sendsReceivesAndKeepsADraft() throws Exception {
        BackendState.Account me = host.signIn("13700000271");
        BackendState.Account other = AppHost.backend().state.accountFor("13700000272");
        ClientConfigP auth = new ClientConfigP();
        auth.setIs_auth_version(true);
        // Set before openChat, since the page opened must be ChatCylAuActivity.
        AppController.getInstance().putValue("auth_version", auth);

        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, "小美", ""));
        ChatCylAuActivity page = (ChatCylAuActivity) host.settle();
        assertTrue(host.visibleTexts().contains("小美"));
        host.type(R.id.et_content, "  ");
        assertEquals(View.GONE, page.findViewById(R.id.tv_send).getVisibility());
        host.type(R.id.et_content, "晚上好");
        host.click(R.id.tv_send);
        host.settle();
        // The first record between the two accounts must be this text, so this pair has no earlier
        // message.
        assertEquals("晚上好", ChatRoutes.of(AppHost.backend()).between(me.id, other.id).get(0).get("content"));
        // A completed send empties the input.
        assertEquals("", ((EditText) page.findViewById(R.id.et_content)).getText().toString());

        AppHost.call(AppHost.backend().state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好呀");
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("你好呀")));
        assertTrue(host.visibleTexts().contains("晚上好"));
        // The reply reaches the open chat, so the conversation keeps no unread count.
        assertEquals(0, ChatListDM.findByUserId(other.id).unreadCount);

        // After two taps on iv_voice the voice button shows; a third tap comes before the draft is
        // typed.
        host.click(R.id.iv_voice);
        host.click(R.id.iv_voice);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_voice).getVisibility());
        host.click(R.id.iv_voice);
        host.type(R.id.et_content, "草稿");
        // Leaving with back keeps the draft, and the reopened chat shows it along with both
        // messages.
        host.back();
        host.settle();
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, "小美", ""));
        host.settle();
        assertEquals("草稿", ((EditText) host.front().findViewById(R.id.et_content)).getText().toString());
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("晚上好", "你好呀")));
    }

    @Test
    public void aMessageToAClosedChatCountsAsUnread() throws Exception {
        BackendState.Account me = host.signIn("13700000273");
        BackendState.Account other = AppHost.backend().state.accountFor("13700000274");
        // Sent while no chat is open, so the conversation entry must record one unread, the text
        // and the sender's nickname.
        AppHost.call(AppHost.backend().state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "在吗");
        assertTrue(host.waitFor(() -> ChatListDM.findByUserId(other.id) != null));
        ChatListDM conversation = ChatListDM.findByUserId(other.id);
        assertEquals(1, conversation.unreadCount);
        assertEquals("在吗", conversation.content);
        assertEquals(other.nickname, conversation.nickname);
    }

    @Test
    public void holdToTalkRecordsAndReportsTheClip() throws Exception {
        BackendState.Account other = AppHost.backend().state.accountFor("13700000276");
        host.signIn("13700000275");
        ClientConfigP auth = new ClientConfigP();
        auth.setIs_auth_version(true);
        AppController.getInstance().putValue("auth_version", auth);
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, "", ""));
        ChatCylAuActivity page = (ChatCylAuActivity) host.settle();
        // Stays -1 until onRecordFinished reports its second argument, which must be at least 500
        // after the 800 ms hold.
        final long[] finished = {-1};
        // The page's own callback is kept so the proxy forwards every call to it after noting the
        // finish.
        final app.voice.RecordCallback hostCallback = page.recordCallback;
        page.chatInput.setVoiceListener((app.voice.RecordCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{app.voice.RecordCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRecordFinished")) finished[0] = (long) args[1];
                    return method.invoke(hostCallback, args);
                }));
        host.click(R.id.iv_voice);
        host.click(R.id.iv_voice);
        c.y.l.m.chatinputau.voice.VoiceCylAuButton button = page.findViewById(R.id.btn_voice);
        // A down event at (5, 5) followed by performLongClick starts recording; the pressed flag
        // and the showing recorder dialog confirm it.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(button.performLongClick());
        host.waitFor(() -> button.pressed);
        assertTrue(button.recorder.dialog.isShowing());
        assertEquals(page.getString(R.string.release_end), button.getText().toString());
        // Thread.sleep passes real time, not looper time, before the finger lifts at event time
        // 900.
        Thread.sleep(800);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 900, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(finished[0] >= 500);
        assertEquals(page.getString(R.string.press_record), button.getText().toString());
        // Sending the recorded clip ends in the voice_send_failed toast.
        assertTrue(host.waitFor(() -> page.getString(R.string.voice_send_failed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }
}
