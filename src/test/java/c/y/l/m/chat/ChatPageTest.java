/*
 * Drives the one-to-one chat page under Robolectric against the test backend reached through
 * AppHost. Each test signs in an account and seeds messages, profile changes or coins through
 * calls made with other accounts' sessions. It then opens the chat through the API registry and
 * checks both what the screen shows and what ChatRoutes recorded: messages, blocks and quick
 * replies. The helper shows advances the clock in 50 ms steps while it polls. rowWith,
 * findImageRow, moreItem and clickMenuItem find views by exact text or by a shown image, so each
 * tap hits the intended row or entry.
 */
package c.y.l.m.chat;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.api.ApiProvider;
import dialogs.ActionSheetDialog;
import backend.BackendState;
import backend.ChatRoutes;
import host.AppHost;

/**
 * The one-to-one chat page: its history, a sent text (an empty one is refused), a pushed
 * message, the partner's menu; its title bar, header card and intimacy popup, voice rows
 * and a voice saved as a quick voice, the more panel's love flower and pictures
 * and red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    /**
     * JUnit makes a new instance for each test method, so every test drives its own host while all
     * of them reach the same backend through the static AppHost.backend().
     */
    private final AppHost host = new AppHost();

    /**
     * Reaches the backend once before any test method, so every test finds it through the same
     * static accessor.
     */
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** Waits as the app would, letting its frames (layouts, scrolls) run. */
    private boolean shows(java.util.function.BooleanSupplier condition) {
        // Each poll first advances the host clock 50 ms and only then checks, so posted layouts
        // and scrolls run between checks; callers assert on the returned value.
        return host.waitFor(() -> {
            host.advance(50);
            return condition.getAsBoolean();
        });
    }

    /**
     * The records the backend's chat routes hold in send order; tests note its size before acting
     * and read new entries from that index.
     */
    private static List<Map<String, Object>> sent() {
        return ChatRoutes.of(AppHost.backend()).messages;
    }

    @Test
    public void showsHistorySendsTextAndRefusesAnEmptyOne() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = state.accountFor("13700000701");
        BackendState.Account other = state.accountFor("13700000702");
        // The partner sends through a session of their own before the chat opens, so the message
        // is stored history that the page must load.
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "上次聊到哪了");
        host.signIn("13700000701");

        // openChat starts the chat page; settle returns the activity then in front, cast here to
        // the chat page.
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("上次聊到哪了")));
        // The title bar's centre text must be the nickname passed in the UserForm.
        assertEquals(other.nickname, ((TextView) page.findViewById(R.id.txt_top_center)).getText().toString());

        // The size taken before typing must grow by exactly one: the all-space text adds nothing
        // and the sent text becomes record count.
        int count = sent().size();
        host.type(R.id.et_content, "   ");
        // Whitespace-only input keeps the send button hidden, so an empty text has no way to be
        // sent.
        assertEquals(View.GONE, host.view(R.id.tv_send).getVisibility());
        host.type(R.id.et_content, "晚上好");
        host.click(R.id.tv_send);
        assertTrue(shows(() -> host.visibleTexts().contains("晚上好")));
        assertEquals(count + 1, sent().size());
        assertEquals("晚上好", sent().get(count).get("content"));
        // assertEquals compares objects here, so the recorded receiver_id must equal the boxed int
        // id, not its string form.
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

        // Sent while this partner's chat is open, so it must appear on screen and leave the
        // partner's conversation unread count at zero.
        AppHost.call(state.newSession(partner), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "在吗");
        assertTrue(shows(() -> host.visibleTexts().contains("在吗")));
        assertEquals(0, ChatListDM.findByUserId(partner.id).unreadCount);

        // A third account writes while another chat is open: its text must not join this list but
        // must raise the unread badge to 1.
        AppHost.call(state.newSession(another), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "路过");
        TextView badge = page.findViewById(R.id.tv_unread_count);
        assertTrue(host.waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE));
        assertFalse(host.visibleTexts().contains("路过"));
        // The presenter holds only the partner's one message; the other account's message is not
        // added.
        assertEquals(1, page.chatWidget.chatPresenter.getMessages().size());
    }

    @Test
    public void aBlockedUsersMenuOffersUnblock() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000721");
        BackendState.Account other = state.accountFor("13700000722");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        host.settle();
        // Waiting for 更多 to show gives the page time to load before the title bar's right-hand
        // view is tapped.
        assertTrue(shows(() -> host.visibleTexts().contains("更多")));

        host.click(R.id.view_top_right);
        // The block is recorded in the backend's blocks as blocker:blocked, here me.id + ":" +
        // other.id.
        clickMenuItem("拉黑");
        assertTrue(host.waitFor(() -> ChatRoutes.of(AppHost.backend()).blocks.contains(me.id + ":" + other.id)));
        // With the block in place the backend refuses the partner's send, and its answer text
        // contains 拉黑.
        String refused = AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好");
        assertTrue(refused.contains("拉黑"));

        // The same menu now offers 取消拉黑, and choosing it removes the pair from blocks.
        host.click(R.id.view_top_right);
        clickMenuItem("取消拉黑");
        assertTrue(host.waitFor(() -> !ChatRoutes.of(AppHost.backend()).blocks.contains(me.id + ":" + other.id)));
    }

    @Test
    public void aGiftOrACallWithoutCoinsReachesTheRechargeAnswer() throws Exception {
        // No coins are added for this account, so the gift and the paid call both end at the
        // recharge page.
        host.signIn("13700000731");
        BackendState.Account other = AppHost.backend().state.accountFor("13700000732");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();

        host.click(R.id.iv_gift);
        GiftView panel = page.chatWidget.giftView;
        // The gift panel fills after it opens; the wait needs it visible with at least one gift
        // row before the first is tapped.
        assertTrue(shows(() -> panel.getVisibility() == View.VISIBLE && panel.giftList.getChildCount() > 0));
        panel.giftList.getChildAt(0).performClick();
        host.click(R.id.tv_gift_send);
        // Sending a gift without coins opens a WebActivity whose parameter string names the
        // recharge page.
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        assertTrue(((WebActivity) host.front()).getParamStr().contains("recharge"));

        // Back returns to the chat page so the call button can be tried next.
        host.back();
        host.settle();
        host.click(R.id.iv_call);
        // The video-call entry, whose label carries its per-minute coin price, must also end at a
        // WebActivity.
        clickMenuItem("视频通话(50金币/分钟)");
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
    }

    @Test
    public void theTitleBarsArrowLeavesAndTheHeaderAndIntimacyPopupRead() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000741");
        BackendState.Account other = state.accountFor("13700000742");
        // The partner's age is set to 23 so the header card can show 年龄：23岁.
        AppHost.call(state.newSession(other), "/api/users/update_profile", "key", "age", "value", "23");
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        // A third account writes while the chat is open, which gives the unread badge the 1 that
        // the next check expects.
        AppHost.call(state.newSession(state.accountFor("13700000743")), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "在吗");
        // The age line, the intimacy text 0.1° and the unread count 1 must all show at once.
        assertTrue(shows(() -> host.visibleTexts().containsAll(java.util.Arrays.asList("年龄：23岁", "0.1°", "1"))));
        // Each pair is a title-bar view and a header view that must not overlap: the arrow with
        // the avatar and the bottom text, the badge with the intimacy value and the avatar.
        for (int[] pair : new int[][]{{R.id.view_top_left, R.id.iv_left_avatar}, {R.id.tv_unread_count, R.id.tv_intimacy_value},
                {R.id.tv_unread_count, R.id.iv_left_avatar}, {R.id.view_top_left, R.id.tv_left_bottom_text}}) {
            assertFalse(Rect.intersects(onScreen(page, pair[0]), onScreen(page, pair[1])));
        }

        host.click(R.id.svg_intimacy);
        // The popup is the latest popup window Robolectric recorded after the tap, cast to the
        // intimacy popup.
        intimacy.IntimacyPopup popup = (intimacy.IntimacyPopup) shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(host.waitFor(popup::isShowing));
        for (int tab = 0; tab < 2; tab++) {
            // Both tab titles must be dark, with a luminance under 0.5 on the 0-to-1 scale of
            // Color.luminance.
            assertTrue(android.graphics.Color.luminance(popup.tabLayout.getTitleView(tab).getCurrentTextColor()) < 0.5f);
        }
        popup.dismiss();

        // The arrow gets raw down and up events at its centre through the decor view rather than
        // performClick, so a view lying over it would take the touch and the test would fail.
        Rect arrow = onScreen(page, R.id.view_top_left);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, arrow.exactCenterX(), arrow.exactCenterY(), 0));
        }
        host.settle();
        // Leaving through the arrow must finish and destroy the chat page.
        assertTrue(page.isDestroyed());
    }

    /**
     * Bounds in window coordinates: left and top come from getLocationInWindow, and right and
     * bottom add the width and height. For example, a 40x40 view at (10, 20) gives Rect(10, 20,
     * 50, 60).
     */
    private static Rect onScreen(android.app.Activity page, int id) {
        View view = page.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void aVoicePlaysToItsEndAndAgainAndOnesOwnIsSavedAsAQuickVoice() throws Exception {
        // Every MediaPlayer source reports 1200 ms with no preparation delay, so a voice finishes
        // well within the 2000 ms advanced below.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000751");
        BackendState.Account other = state.accountFor("13700000752");
        // The backend serves these bytes at /files/v1.mp3; the partner's voice with duration 4 and
        // one's own with duration 6 both point at it.
        AppHost.backend().files.put("/files/v1.mp3", new byte[]{1, 2, 3});
        String url = AppHost.backend().url() + "/files/v1.mp3";
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "type", "audio", "file_url", url, "duration", "4");
        AppHost.call(state.newSession(me), "/api/chats/send", "receiver_id", String.valueOf(other.id), "type", "audio", "file_url", url, "duration", "6");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("6\" 语音")));

        // Played twice: once a run ends the row must return to 语音 and start again on the second
        // tap.
        for (int play = 0; play < 2; play++) {
            rowWith(page, "4\" 语音").performClick();
            assertTrue(shows(() -> host.visibleTexts().contains("4\" 播放中")));
            // Advancing 2000 ms, more than the 1200 ms reported, lets playback complete and the
            // label revert.
            host.advance(2000);
            assertTrue(shows(() -> host.visibleTexts().contains("4\" 语音")));
        }

        // A long press on one's own voice opens the remark dialog; the remark typed becomes the
        // quick voice's name.
        rowWith(page, "6\" 语音").performLongClick();
        host.settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_remark)).setText("早安");
        remark.findViewById(R.id.tv_confirm).performClick();
        // getOrDefault with an empty list lets the wait poll before this user has any quick reply.
        assertTrue(host.waitFor(() -> ChatRoutes.of(AppHost.backend()).quickReplies.getOrDefault(me.id, List.of()).size() == 1));
        ApiProvider.getApiRegistry().openQuickReply("");
        host.settle();
        // The quick-reply page lists the saved voice by its remark and by its duration 6 written
        // as 0:06.
        assertTrue(shows(() -> host.visibleTexts().containsAll(java.util.Arrays.asList("早安", "0:06"))));
        host.click(R.id.tv_remark);
        // The editor opened from the remark is a platform AlertDialog, so its buttons are read
        // through the DialogInterface button constants.
        android.app.AlertDialog editor = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", editor.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void asAWomanTheNewestRowsTakeATapAndALongPress() throws Exception {
        BackendState state = AppHost.backend().state;
        // The sex field is changed before signing in, so the session starts with it.
        state.accountFor("13700000771").sex = 2;
        BackendState.Account me = host.signIn("13700000771");
        BackendState.Account other = state.accountFor("13700000772");
        AppHost.backend().files.put("/files/v2.mp3", new byte[]{1, 2, 3});
        AppHost.call(state.newSession(me), "/api/chats/send", "receiver_id", String.valueOf(other.id), "type", "audio", "file_url", AppHost.backend().url() + "/files/v2.mp3", "duration", "5");
        AppHost.call(state.newSession(other), "/api/chats/send", "receiver_id", String.valueOf(me.id), "type", "image", "file_url", AppHost.backend().url() + "/files/p2.jpg");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("5\" 语音") && findImageRow(page) != null));

        // Held 700 ms between down and up, longer than the platform's long-press timeout, so the
        // voice row takes a long press and opens the dialog with et_remark.
        touch(page, rowWith(page, "5\" 语音"), 700);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_remark) != null));
        // The dialog is closed so the next touch reaches the list instead.
        ShadowDialog.getLatestDialog().dismiss();
        // A zero-hold touch is a tap; on the picture row it opens the picture preview.
        touch(page, findImageRow(page), 0);
        assertTrue(host.settle() instanceof com.bravatro.assemble.activity.PicturePreviewCylActivity);
    }

    /** A finger on the view's middle, held for the time given, as the screen gets it. */
    private void touch(ChatCylActivity page, View view, long hold) {
        // Down at time 0, the clock advanced by hold, then up with event time hold, both at the
        // view's centre in window coordinates. For example, a 100x60 view at (0, 300) is touched
        // at (50, 330).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        host.advance(hold);
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, hold, MotionEvent.ACTION_UP, x, y, 0));
        // Settling lets the click or long press caused by the touch run before the caller checks.
        host.settle();
    }

    /** The content of the message row whose text is text. */
    private View rowWith(ChatCylActivity page, String text) {
        // Only rows laid out now are searched, as the RecyclerView's children, so a row scrolled
        // out of view is not found.
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // a row reused for a picture keeps its old text, hidden
            if (content != null && content.isShown() && text.equals(content.getText().toString())) {
                // Returns the row's fl_content, the view the tests tap and long-press.
                return list.getChildAt(i).findViewById(R.id.fl_content);
            }
        }
        // No match fails the test at once and names the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theMorePanelSendsALoveFlowerAndPickedPictures() throws Exception {
        BackendState state = AppHost.backend().state;
        host.signIn("13700000761");
        BackendState.Account other = state.accountFor("13700000762");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        host.click(R.id.iv_show_bottom);
        // The first love flower opens LoveTreeDialog with a tip that counts it as flower 1.
        moreItem(page, "送爱心").performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof popup.LoveTreeDialog));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("你为你们的爱情树浇了第1朵爱心", tip.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Each file's text begins with "picture i", which the checks below match against the bytes
        // the backend stored for each upload.
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = File.createTempFile("picked", ".jpg");
            // the first of the two picked at once is the bigger, its upload the longer
            java.nio.file.Files.write(files[i].toPath(), ("picture " + i).repeat(i == 1 ? 200000 : 1).getBytes());
        }
        // Picture 0 comes back as a content URI, so its stream is registered with the shadow
        // content resolver.
        Uri shared = Uri.parse("content://media/external/images/media/1");
        shadowOf(page.getContentResolver()).registerInputStream(shared, new java.io.FileInputStream(files[0]));
        // one carries picture 0 as its data; two carries pictures 1 and 2 as two ClipData items.
        Intent one = new Intent().setData(shared);
        Intent two = new Intent();
        two.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(files[1])));
        two.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(files[2])));
        int count = sent().size();
        for (Intent picked : new Intent[]{one, two}) {
            moreItem(page, "图片").performClick();
            // Each 图片 tap must start a GET_CONTENT request for a result; the prepared intent is
            // then fed back as RESULT_OK.
            Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
            shadowOf(page).receiveResult(asked, android.app.Activity.RESULT_OK, picked);
            host.settle();
        }
        // Three new records and three image messages in the presenter mean every picked picture
        // was sent.
        assertTrue(host.waitFor(() -> sent().size() == count + 3 && page.chatWidget.chatPresenter.getImageMessages().size() == 3));
        assertEquals("image", sent().get(count).get("type"));
        // Records count+1 and count+2 must hold pictures 1 and 2 in that order even though 1 is
        // the larger upload. The stored path is file_url with the server URL cut off, so url() +
        // "/files/x.jpg" gives "/files/x.jpg".
        for (int i = 1; i < 3; i++) {
            String url = (String) sent().get(count + i).get("file_url");
            assertTrue(new String(AppHost.backend().files.get(url.substring(AppHost.backend().url().length()))).startsWith("picture " + i));
        }
        // a picture whose upload fails leaves the one picked after it to be sent
        File gone = File.createTempFile("picked", ".jpg");
        // Deleting the temp file leaves a file URI with nothing behind it, so that picture's
        // upload fails.
        gone.delete();
        Intent three = new Intent();
        three.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(gone)));
        three.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(files[0])));
        moreItem(page, "图片").performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, three);
        // Only the second picture adds a record, bringing the total to count + 4.
        assertTrue(host.waitFor(() -> sent().size() == count + 4));
        assertTrue(shows(() -> findImageRow(page) != null));
        // Tapping a shown picture row opens the preview page.
        findImageRow(page).performClick();
        assertTrue(host.settle() instanceof com.bravatro.assemble.activity.PicturePreviewCylActivity);
    }

    /** The 更多 panel's 红包 form sends 30 coins for one; the packet stands in both chats, its receiver opens it from the row, then a tap shows its page. */
    @Test
    public void theMorePanelsRedPacketStandsInBothChatsAndItsReceiverOpensIt() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000781");
        BackendState.Account other = state.accountFor("13700000782");
        ApiProvider.getApiRegistry().openChat(new UserForm(other.id, other.nickname, ""));
        ChatCylActivity page = (ChatCylActivity) host.settle();
        host.click(R.id.iv_show_bottom);
        // The first send fails for lack of coins and lands on the recharge page.
        sendRedPacket(page);
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        assertTrue(((WebActivity) host.front()).getParamStr().contains("recharge"));
        host.back();
        // After 200 coins are added the same form goes through: 200 minus the 30 sent leaves 170.
        state.addCoins(me.id, 200);
        sendRedPacket(page);
        assertTrue(shows(() -> host.visibleTexts().contains("[红包] 红包30")));
        assertEquals(170, me.coins);

        // The partner signs in on the same host and opens the chat with the sender, where the
        // packet must show as well.
        host.signIn(other.mobile);
        ApiProvider.getApiRegistry().openChat(new UserForm(me.id, me.nickname, ""));
        ChatCylActivity theirs = (ChatCylActivity) host.settle();
        assertTrue(shows(() -> host.visibleTexts().contains("[红包] 红包30")));
        // Tapping the unclaimed packet row brings up RedPacketDialog, whose tv_open claims it.
        rowWith(theirs, "[红包] 红包30").performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.RedPacketDialog));
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.tv_open).performClick();
        // Claiming credits the partner with 30 coins and relabels the row with 已领取.
        assertTrue(shows(() -> other.coins == 30 && host.visibleTexts().contains("[红包] 红包30 · 已领取")));
        packet.dismiss();
        // A claimed packet's row opens its detail page in a WebActivity.
        rowWith(theirs, "[红包] 红包30 · 已领取").performClick();
        assertTrue(host.waitFor(() -> host.settle() instanceof WebActivity));
        assertTrue(((WebActivity) host.front()).getParamStr().contains("/pages/red_packets/detail?red_packet_id="));
    }

    /** Fills the 更多 panel's 红包 form: 30 coins for one. */
    private void sendRedPacket(ChatCylActivity page) {
        // host.sendRedPacket fills the form with 30, 1 and the title 红包30 and returns the form
        // dialog; the wait for it to close marks the send as submitted.
        moreItem(page, "红包").performClick();
        Dialog form = host.sendRedPacket("30", "1", "红包30");
        assertTrue(host.waitFor(() -> !form.isShowing()));
    }

    /** The entry of the input bar's 更多 panel whose text is title. */
    private View moreItem(ChatCylActivity page, String title) {
        // The grid fills after the panel opens, so the method waits for at least one entry before
        // matching titles exactly against each entry's tv_content.
        android.widget.GridView panel = page.chatWidget.chatInput.gv_more_panel;
        assertTrue(shows(() -> panel.getChildCount() > 0));
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView text = panel.getChildAt(i).findViewById(R.id.tv_content);
            if (title.equals(text.getText().toString())) {
                return panel.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** The content of the list's first picture row, if one shows. */
    private static View findImageRow(ChatCylActivity page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only a shown iv_image counts, so a row that holds a hidden one is skipped.
            View image = list.getChildAt(i).findViewById(R.id.iv_image);
            if (image != null && image.isShown()) {
                return list.getChildAt(i).findViewById(R.id.fl_content);
            }
        }
        // Returns null rather than failing, so it can be polled inside a wait.
        return null;
    }

    /** Taps the row of the menu now showing whose text is title. */
    private void clickMenuItem(String title) {
        // Settles first so the ActionSheetDialog opened by the previous tap is the latest dialog;
        // its items are the TextView children of itemsView.
        host.settle();
        ActionSheetDialog menu = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.itemsView.getChildCount(); i++) {
            TextView row = (TextView) menu.itemsView.getChildAt(i);
            if (title.equals(row.getText().toString())) {
                row.performClick();
                // Settling after the tap lets the chosen action reach the backend before the
                // caller checks.
                host.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
