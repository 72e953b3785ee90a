/*
 * Robolectric tests of the family chat room. Each test builds a family with AppHost.family, posts
 * messages as members through the family send endpoint and opens the room with open(). It then
 * checks the widget's views against the backend's FamilyChatRoutes, VoiceRoutes and account coins.
 * texts flattens the shown text of a view tree, and clickText taps the first text view with a
 * given wording, so rows, sheets and dialogs are read and driven by what they say. shows polls the
 * chat RecyclerView in 150 ms clock steps until an exact text appears. Where a tap follows a
 * recent one, the clock is first moved 600 ms, past the page's 500 ms click filter.
 */
package c.y.l.m.family.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import airdrop.AirDropPresenter;
import app.api.ApiProvider;
import app.navigation.AppNavigator;
import backend.BackendState;
import backend.FamilyChatRoutes;
import backend.FamilyRoutes;
import c.y.l.m.chatlist.ChatListCylFragment;
import c.y.l.m.family.R;
import com.app.activity.WebActivity;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.activity.FamilyChatCylActivity;
import dialogs.UserActionDialog;
import host.AppHost;
import k.i.w.i.m.airdrop.AirDropDialog;

/**
 * The family chat room, opened from the conversation list or the router, with its
 * history, sending, another member's messages, the action sheet by role, the family's open voice
 * room, the air drop entry and giving to the air drop, a member's red packet opened by the others.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatTest {
    /**
     * JUnit creates the class anew for each test method, so every test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Reached once before the tests; the result is unused.
        AppHost.backend();
    }

    /**
     * Posts one text to the family's chat as the given account, under a fresh backend session for
     * that account.
     */
    private static void say(BackendState.Account who, FamilyRoutes.Family family, String text) throws Exception {
        AppHost.call(AppHost.backend().state.newSession(who), "/api/families/chats/send",
                "family_id", String.valueOf(family.id), "content", text);
    }

    /**
     * Only the id is set on the Family bean handed to the router. After settle, the front activity
     * must be a FamilyChatCylActivity, and its widget is cast to FamilyChatWidget.
     */
    private FamilyChatWidget open(FamilyRoutes.Family family) {
        Family target = new Family();
        target.setId(family.id);
        ApiProvider.getApiRegistry().openFamilyChat(target);
        host.settle();
        return (FamilyChatWidget) ((FamilyChatCylActivity) host.front()).widget;
    }

    /**
     * Walks the tree depth-first in child order and adds the text of each TextView that is shown.
     * isShown also needs every ancestor to be visible, so a hidden group contributes none of its
     * children.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Matches the whole text of one view, so "大家好" counts only as a view's complete string, not as
     * part of a longer line.
     */
    private boolean shows(FamilyChatWidget page, String text) {
        return host.waitFor(() -> {
            host.advance(150);
            return texts(page.chatRecyclerView).contains(text);
        });
    }

    @Test
    public void aMemberOpensTheChatFromTheConversationListAndSendsText() throws Exception {
        BackendState.Account me = host.signIn("13700001001");
        BackendState.Account owner = AppHost.backend().state.accountFor("13700001002");
        FamilyRoutes.Family family = AppHost.family(owner, "聊天家族", me);
        host.launch();
        say(owner, family, "欢迎新成员");
        say(owner, family, "今晚开语音房");
        // The family's conversation record collects both messages as unread before the list is
        // opened.
        assertTrue(host.waitFor(() -> ChatListDM.getFamilyChatList() != null && ChatListDM.getFamilyChatList().unreadCount == 2));

        assertTrue(ApiProvider.getApiRegistry().showChatListDialog());
        host.settle();
        ChatListCylFragment list = (ChatListCylFragment) ((AppNavigator) ApiProvider.getApiRegistry()).chatListDialog
                .getChildFragmentManager().findFragmentById(R.id.fl_chat_list);
        assertTrue(host.waitFor(() -> {
            host.advance(150);
            return texts(list.recyclerView).contains("聊天家族");
        }));
        // Clicks every attached row that contains the family name, without stopping at the first.
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            if (texts(list.recyclerView.getChildAt(i)).contains("聊天家族")) {
                list.recyclerView.getChildAt(i).performClick();
            }
        }
        host.settle();
        assertEquals(FamilyChatCylActivity.class, host.front().getClass());
        FamilyChatWidget page = (FamilyChatWidget) ((FamilyChatCylActivity) host.front()).widget;
        assertTrue(shows(page, "今晚开语音房"));
        assertEquals("聊天家族", ((TextView) host.view(R.id.txt_top_center)).getText().toString());
        // Opening the room brings the stored unread count from 2 down to 0.
        assertEquals(0, ChatListDM.getFamilyChatList().unreadCount);

        host.type(R.id.et_content, "大家好");
        host.click(R.id.tv_send);
        assertTrue(shows(page, "大家好"));
        // The backend keeps this family's messages in send order: the owner's two first, then this
        // one at index 2.
        List<java.util.Map<String, Object>> sent = FamilyChatRoutes.of(AppHost.backend()).messages.get(family.id);
        assertEquals(3, sent.size());
        assertEquals("大家好", sent.get(2).get("content"));
        // a blank text leaves the input without its send button
        host.type(R.id.et_content, "   ");
        // A text of only spaces counts as blank, so the send button is hidden.
        assertEquals(View.GONE, host.view(R.id.tv_send).getVisibility());
    }

    @Test
    public void anotherMembersMessageShowsTheTipWhileReadingOlderOnes() throws Exception {
        BackendState.Account me = host.signIn("13700001011");
        BackendState.Account owner = AppHost.backend().state.accountFor("13700001012");
        FamilyRoutes.Family family = AppHost.family(owner, "消息家族", me);
        // 25 messages, so that the first page leaves some older ones behind.
        for (int i = 1; i <= 25; i++) {
            say(owner, family, "第" + i + "条");
        }
        FamilyChatWidget page = open(family);
        assertTrue(shows(page, "第25条"));
        // The first load holds 20 of the 25, ending at the newest. A pull-down adds the 5 older
        // ones, so the size becomes 25 and index 0 is the first message sent.
        assertEquals(20, page.chatPresenter.getMessages().size());
        // pulled down: the older page comes before
        page.onRefresh(null);
        host.settle();
        assertEquals(25, page.chatPresenter.getMessages().size());
        assertEquals("第1条", page.chatPresenter.getChat(0).getContent());

        // With the list scrolled to its top, the newest message is off screen; the next incoming
        // message then raises the new-message tip.
        page.chatRecyclerView.scrollToPosition(0);
        host.settle();
        say(owner, family, "新来的消息");
        assertTrue(host.waitFor(() -> host.view(R.id.atv_new_message).getVisibility() == View.VISIBLE));
        host.click(R.id.atv_new_message);
        // Tapping the tip hides it at once and brings the new message into view.
        assertEquals(View.GONE, host.view(R.id.atv_new_message).getVisibility());
        assertTrue(shows(page, "新来的消息"));
    }

    /**
     * Finds the first attached row whose nickname matches, taps its avatar and returns the latest
     * dialog, but only if it is a showing UserActionDialog. Null means no matching row or no
     * sheet. Each attached row is expected to hold a tv_nickname view.
     */
    private UserActionDialog sheetFor(FamilyChatWidget page, String nickname) {
        RecyclerView rows = page.chatRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (nickname.equals(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString())) {
                row.findViewById(R.id.iv_avatar).performClick();
                host.settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof UserActionDialog && dialog.isShowing() ? (UserActionDialog) dialog : null;
            }
        }
        return null;
    }

    @Test
    public void theActionSheetFollowsTheRole() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700001021");
        BackendState.Account owner = state.accountFor("13700001022");
        BackendState.Account member = state.accountFor("13700001023");
        FamilyRoutes.Family family = AppHost.family(owner, "议事家族", me, member);
        // The owner sets position 1 on the signed-in account, which gives it the manager items
        // checked below.
        AppHost.call(state.newSession(owner), "/api/families/position", "user_id", String.valueOf(me.id), "position", "1");
        say(member, family, "我是普通成员");
        FamilyChatWidget page = open(family);
        assertTrue(shows(page, "我是普通成员"));

        UserActionDialog sheet = sheetFor(page, member.nickname);
        List<String> items = texts(sheet.getWindow().getDecorView());
        // As a manager, the sheet offers mute and kick but not the elder promotion; the item list
        // is printed if the first check fails.
        assertTrue(items.toString(), items.contains("禁言"));
        assertTrue(items.contains("踢出家族"));
        assertFalse(items.contains("设为长老"));
        assertTrue(clickText(sheet.getWindow().getDecorView(), "禁言"));
        host.settle();
        // Tapping mute adds the member to the family's forbidden set in the backend.
        assertTrue(family.forbidden.contains(member.id));

        // made a plain member again: the pushed change takes the manager's items away
        AppHost.call(state.newSession(owner), "/api/families/position", "user_id", String.valueOf(me.id), "position", "0");
        // The position change reaches the open room by push. The wait is on the presenter's family
        // role turning 3, and the sheet built after that lacks the manager items.
        assertTrue(host.waitFor(() -> page.chatPresenter.getFamily().getRole() == 3));
        sheet = sheetFor(page, member.nickname);
        items = texts(sheet.getWindow().getDecorView());
        assertFalse(items.contains("禁言"));
        assertTrue(items.contains("私信"));
        // an @mention is paid: without coins the recharge page opens
        assertTrue(clickText(sheet.getWindow().getDecorView(), "@TA"));
        // This account has no coins, so the paid mention opens a WebActivity whose parameter ends
        // with the recharge path.
        assertTrue(host.settle().getClass().getSimpleName(), host.front() instanceof WebActivity);
        assertTrue(((WebActivity) host.front()).getParamStr().endsWith("/pages/recharge"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; returns true at
     * the first performClick that reports true. Unlike texts, it does not check visibility. A
     * match whose click returns false lets the search go on through later siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theManagerOpensAndClosesTheVoiceRoomInTheChat() throws Exception {
        // Camera and audio permissions are granted up front, before the voice room is opened.
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        BackendState.Account me = host.signIn("13700001041");
        // The family is owned by the signed-in account and has no other members; the create button
        // shows for it.
        FamilyRoutes.Family family = AppHost.family(me, "语音家族");
        FamilyChatWidget page = open(family);
        assertEquals(View.VISIBLE, host.view(R.id.iv_create_voice_room).getVisibility());
        host.click(R.id.iv_create_voice_room);
        host.settle();
        // Once the room is open, the panel shows and the backend lists the opener as online in the
        // family's room.
        assertTrue(host.waitFor(() -> page.lantaRenView.isShowingPanel()));
        assertTrue(backend.VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));
        assertTrue(host.view(R.id.iv_create_voice_room).isSelected());
        // inside the room, the opener is not offered to enter it
        host.settle();
        assertEquals(View.GONE, host.view(R.id.cl_voice_room_tip_container).getVisibility());

        // Moves past the 500 ms click filter so that a second tap on the same button counts; that
        // tap asks for confirmation before closing.
        host.advance(600);
        host.click(R.id.iv_create_voice_room);
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        host.settle();
        // Confirming closes the room: the panel goes away and no one is left online.
        assertTrue(host.waitFor(() -> !page.lantaRenView.isShowingPanel()));
        assertTrue(backend.VoiceRoutes.of(AppHost.backend()).room(family.id).online.isEmpty());
    }

    /**
     * Native graphics mode gives real text measurement, which the tip's height check below relies
     * on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPlainMemberEntersTheOpenVoiceRoomFromTheChat() throws Exception {
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700001051");
        BackendState.Account patriarch = state.accountFor("13700001052");
        FamilyRoutes.Family family = AppHost.family(patriarch, "开房家族", me);
        String owner = state.newSession(patriarch);
        String id = String.valueOf(family.id);
        // The owner enters the family's voice room before the member opens the chat, so the room
        // is already open when the chat loads and the tip strip shows.
        AppHost.call(owner, "/api/voice_rooms/enter", "family_id", id);
        open(family);
        assertEquals(View.VISIBLE, host.view(R.id.cl_voice_room_tip_container).getVisibility());
        // the default tip reads whole (its second line inside the strip) on a small screen
        View strip = host.view(R.id.cl_voice_room_tip_container);
        TextView tip = host.view(R.id.tv_famil_voice_room_tip);
        // Polls in 50 ms steps until the tip has been laid out with a height and its bottom lies
        // within the strip's height less the strip's bottom padding.
        assertTrue(host.waitFor(() -> {
            host.advance(50);
            return tip.getHeight() > 0 && tip.getBottom() <= strip.getHeight() - strip.getPaddingBottom();
        }));
        // the room's new notice and its closing reach the open chat
        AppHost.call(owner, "/api/voice_rooms/update", "voice_room_id", id, "room_notice", "今晚八点开唱");
        // The notice update reaches the open chat and replaces the tip text.
        assertTrue(host.waitFor(() -> "今晚八点开唱".equals(host.text(R.id.tv_famil_voice_room_tip))));
        // Entering from the tip opens LantaRenActivity and adds the member to the room's online
        // list.
        host.click(R.id.tv_enter_lantaren);
        assertTrue(host.front() instanceof com.bravatro.assemble.activity.LantaRenActivity);
        assertTrue(backend.VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));
        host.back();
        // Closing the room through the backend hides the strip in the chat.
        AppHost.call(owner, "/api/families/voice_room/close", "family_id", id);
        assertTrue(host.waitFor(() -> host.view(R.id.cl_voice_room_tip_container).getVisibility() == View.GONE));
    }

    /** 红包 of the more panel: 100 coins in 5 shares stand in the chat, a member opens one with a tap, each member once. */
    @Test
    public void aMembersRedPacketIsOpenedOnceByEachOther() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700001071");
        BackendState.Account other = state.accountFor("13700001072");
        BackendState.Account third = state.accountFor("13700001073");
        BackendState.Account fourth = state.accountFor("13700001074");
        BackendState.Account fifth = state.accountFor("13700001075");
        FamilyRoutes.Family family = AppHost.family(me, "红包家族", other, third, fourth, fifth);
        // The sender starts with 200 coins, so after the 100-coin packet 100 remain.
        state.addCoins(me.id, 200);
        FamilyChatWidget page = open(family);
        host.click(R.id.iv_show_bottom);
        android.widget.GridView panel = page.chatInput.gv_more_panel;
        assertTrue(host.waitFor(() -> panel.getChildCount() > 0));
        // Taps the grid item labelled 红包 to open the send form, which host.sendRedPacket then
        // fills with amount, count and greeting.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (texts(panel.getChildAt(i)).contains("红包")) {
                panel.getChildAt(i).findViewById(R.id.root_view).performClick();
            }
        }
        Dialog form = host.sendRedPacket("100", "5", "家族红包");
        assertTrue(host.waitFor(() -> !form.isShowing()));
        assertEquals(100, me.coins);
        // The packet stands in the chat as a message reading "[红包]" followed by its greeting.
        assertTrue(shows(page, "[红包] 家族红包"));

        // The same family chat is opened again, now signed in as another member.
        host.signIn(other.mobile);
        page = open(family);
        assertTrue(shows(page, "[红包] 家族红包"));
        assertTrue(clickText(page.chatRecyclerView, "[红包] 家族红包"));
        // Each share is 100 / 5 = 20 coins. The wait needs the member's coins at 20 and the
        // dialog's result line reading so.
        assertTrue(host.waitFor(() -> other.coins == 20 && ShadowDialog.getLatestDialog() instanceof dialog.UserRedPacketDialog
                && "领取了20金币".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString())));
        // a second tap shows the packet's page
        ShadowDialog.getLatestDialog().dismiss();
        // For a member who has already taken a share, a tap opens the packet's detail page instead
        // of the dialog.
        clickText(page.chatRecyclerView, "[红包] 家族红包");
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        assertTrue(((WebActivity) host.front()).getParamStr().contains("/pages/red_packets/detail?red_packet_id="));
        host.back();
        List<java.util.Map<String, Object>> messages = FamilyChatRoutes.of(AppHost.backend()).messages.get(family.id);
        // The packet id is read from the family's last stored message, under its "red_packet" map.
        String id = (String) ((java.util.Map<?, ?>) messages.get(messages.size() - 1).get("red_packet")).get("id");
        assertTrue(AppHost.call(state.newSession(third), "/api/red_packets/open", "red_packet_id", id).contains("领取了20金币"));
        // A second open by the same account is refused by the backend, and its coins stay at 20.
        assertTrue(AppHost.call(state.newSession(other), "/api/red_packets/open", "red_packet_id", id).contains("你已经领过这个红包了"));
        assertEquals(20, other.coins);
        assertEquals(20, third.coins);
        assertEquals(100, me.coins);
        // the last shares taken, a tap shows the sender's packet as none left
        for (BackendState.Account taker : new BackendState.Account[]{fourth, fifth, me}) {
            AppHost.call(state.newSession(taker), "/api/red_packets/open", "red_packet_id", id);
        }
        // Still signed in as the second member, the room is opened anew, and the tapped packet
        // reports none left.
        page = open(family);
        assertTrue(shows(page, "[红包] 家族红包"));
        clickText(page.chatRecyclerView, "[红包] 家族红包");
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof dialog.UserRedPacketDialog
                && "红包已被领完".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString())));
    }

    /**
     * Moves 600 ms past the click filter, opens the air drop dialog from its level label and
     * returns the latest dialog.
     */
    private AirDropDialog airDrop() {
        host.advance(600);
        host.click(R.id.tv_air_drop_level);
        return (AirDropDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMemberGivesToTheAirDropFromItsDialog() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700001061");
        open(AppHost.family(state.accountFor("13700001062"), "助力家族", me));
        // Expands the air drop entry. With no coins, the first give from its dialog opens a
        // WebActivity for recharge.
        host.click(R.id.air_drop_view);
        // without coins the recharge page answers
        airDrop().findViewById(R.id.tv_send_gift).performClick();
        assertTrue(host.settle() instanceof WebActivity);
        host.back();
        // Adds exactly the price, so giving once leaves 0 coins.
        state.addCoins(me.id, FamilyChatRoutes.AIR_DROP_PRICE);
        airDrop().findViewById(R.id.tv_send_gift).performClick();
        host.settle();
        assertEquals(0, me.coins);
        assertEquals("已助力空投", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the air drop's bar fills by what was given (3.4 dp a percent)
        View bar = airDrop().findViewById(R.id.iv_pb);
        // At 3.4 dp per percent, a width of 34 dp means this one gift filled 10 percent.
        assertTrue(host.waitFor(() -> bar.getLayoutParams().width == com.app.util.DisplayHelper.dp2px(34)));
    }

    @Test
    public void theAirDropEntryOpensTheFamilysAirDrop() throws Exception {
        BackendState.Account me = host.signIn("13700001031");
        FamilyRoutes.Family family = AppHost.family(me, "空投家族");
        FamilyChatWidget page = open(family);
        host.click(R.id.air_drop_view);
        // Tapping the entry expands the view and shows its level label.
        assertTrue(page.airDropView.isExpanded());
        assertEquals("空投 Lv1", ((TextView) host.view(R.id.tv_air_drop_level)).getText().toString());
        host.click(R.id.tv_air_drop_level);
        host.settle();
        AirDropDialog dialog = (AirDropDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's presenter is scoped to this family: scene "family", with the family id as a
        // string.
        AirDropPresenter presenter = (AirDropPresenter) dialog.getPresenter();
        assertEquals("family", presenter.scene);
        assertEquals(String.valueOf(family.id), presenter.sceneId);
        dialog.dismiss();

        // the top contributor's avatar opens the family's ranking, the title the family's detail
        // (the page's buttons drop a click within 500 ms of the last)
        host.advance(600);
        host.click(R.id.iv_top_right_contribute_avatar);
        host.settle();
        // The only member is ranked first with 0 contribution.
        assertTrue(host.waitFor(() -> texts(page.rankingDialog.rows).contains("1. " + me.nickname + " 贡献 0")));
        page.rankingDialog.dismiss();
        host.advance(600);
        host.click(R.id.tv_top_right);
        host.settle();
        assertEquals(com.bravatro.assemble.activity.FamilyDetailCylActivity.class, host.front().getClass());
    }
}
