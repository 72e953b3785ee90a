package c.y.l.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.activity.WebActivity;
import com.bravatro.assemble.activity.ChatCylActivity;
import com.bravatro.giftview.GiftView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.api.ApiProvider;
import dialogs.ActionSheetDialog;
import backend.BackendState;
import backend.ChatRoutes;
import host.AppHost;

/**
 * J23: the one-to-one chat page: its history, a sent text (an empty one is refused), a pushed
 * message, the partner's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** Each test's clock starts anew, so a tap time kept from another test would read as recent. */
    @org.junit.Before
    @org.junit.After
    public void forgetTheLastTap() {
        app.click.ClickUtil.lastClickTime = 0;
    }

    /** Waits as the app would, letting its frames (layouts, scrolls) run. */
    private boolean shows(java.util.function.BooleanSupplier condition) {
        return host.waitFor(() -> {
            host.advance(50);
            return condition.getAsBoolean();
        });
    }

    private static List<Map<String, Object>> sent() {
        return ChatRoutes.of(AppHost.backend()).messages;
    }

    @Test
    public void showsHistorySendsTextAndRefusesAnEmptyOne() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = state.accountFor("13700000701");
        BackendState.Account other = state.accountFor("13700000702");
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "上次聊到哪了");
        host.signIn("13700000701");

        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("上次聊到哪了")));
        assertEquals(other.nickname, ((TextView) page.findViewById(R.id.txt_top_center)).getText().toString());

        int count = sent().size();
        host.type(R.id.et_content, "   ");
        assertEquals(View.GONE, host.view(R.id.tv_send).getVisibility());
        host.type(R.id.et_content, "晚上好");
        host.click(R.id.tv_send);
        assertTrue(shows(() -> host.visibleTexts().contains("晚上好")));
        assertEquals(count + 1, sent().size());
        assertEquals("晚上好", sent().get(count).get("content"));
        assertEquals(other.id, sent().get(count).get("receiver_id"));
    }

    @Test
    public void aPushedMessageLandsInTheOpenChatAndAnotherUsersCountsAsUnread() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000711");
        BackendState.Account partner = state.accountFor("13700000712");
        BackendState.Account another = state.accountFor("13700000713");
        ApiProvider.getApiRegistry().openChat(new UserForm(partner.id, partner.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();

        AppHost.call(state.newSession(partner), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "在吗");
        assertTrue(shows(() -> host.visibleTexts().contains("在吗")));
        assertEquals(0, ChatListDM.findByUserId(partner.id).unreadCount);

        AppHost.call(state.newSession(another), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "路过");
        TextView badge = page.findViewById(R.id.tv_unread_count);
        assertTrue(host.waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE));
        assertFalse(host.visibleTexts().contains("路过"));
        assertEquals(1, page.chatWidget.chatPresenter.getMessages().size());
    }

    @Test
    public void aBlockedUsersMenuOffersUnblock() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000721");
        BackendState.Account other = state.accountFor("13700000722");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("更多")));

        host.click(R.id.view_top_right);
        clickMenuItem("拉黑");
        assertTrue(host.waitFor(() -> ChatRoutes.of(AppHost.backend()).blocks.contains(me.id + ":" + other.id)));
        String refused = AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好");
        assertTrue(refused.contains("拉黑"));

        host.click(R.id.view_top_right);
        clickMenuItem("取消拉黑");
        assertTrue(host.waitFor(() -> !ChatRoutes.of(AppHost.backend()).blocks.contains(me.id + ":" + other.id)));
    }

    @Test
    public void aGiftOrACallWithoutCoinsReachesTheRechargeAnswer() throws Exception {
        host.signIn("13700000731");
        BackendState.Account other = AppHost.backend().state.accountFor("13700000732");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();

        host.click(R.id.iv_gift);
        GiftView panel = page.chatWidget.giftView;
        assertTrue(shows(() -> panel.getVisibility() == View.VISIBLE && panel.giftList.getChildCount() > 0));
        panel.giftList.getChildAt(0).performClick();
        host.click(R.id.tv_gift_send);
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        assertTrue(((WebActivity) host.front()).getParamStr().contains("recharge"));

        host.back();
        host.settle();
        host.click(R.id.iv_call);
        clickMenuItem("视频通话(50金币/分钟)");
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
    }

    /** Taps the row of the menu now showing whose text is title. */
    private void clickMenuItem(String title) {
        host.settle();
        ActionSheetDialog menu = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.itemsView.getChildCount(); i++) {
            TextView row = (TextView) menu.itemsView.getChildAt(i);
            if (title.equals(row.getText().toString())) {
                row.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
