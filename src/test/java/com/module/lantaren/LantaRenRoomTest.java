/*
 * Exercises a family's voice room page with AppHost against a backend that has family, voice-room,
 * chat and gift routes. Other members act as separate clients through AppHost.call with their own
 * session ids, while the signed-in host drives the UI. enter opens the room through the API
 * registry. openSettings and tapSetting read the settings dialog's item keys and click an item by
 * key. The tests cover the settings grid per role and seat, red packets and gift effects, the
 * floating bubble, queued mic applications, the fortune and charm ranks, and a full set of seats.
 */
package com.module.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.LantaRenActivity;
import com.bravatro.assemble.activity.LantaRenSettingActivity;
import com.module.lantaren.dialog.setting.LantaRenDetailSettingDialog;
import com.module.voiceroom.dialog.LantaRenRankActivityDialog;
import com.module.voiceroom.dialog.rank.RankFragment;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.video.render.VideoManager;
import backend.BackendState;
import backend.FamilyRoutes;
import backend.VoiceRoutes;
import dialog.SeatApplyDialog;
import host.AppHost;
import io.agora.rtc.RtcEngine;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;

/** A family's voice room page, its settings grid, music, online list, mics and floating bubble. */
@RunWith(RobolectricTestRunner.class)
public class LantaRenRoomTest {
    /**
     * Each test method gets a fresh host, since JUnit builds a new instance per test.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private void enter(FamilyRoutes.Family family) {
        // Camera and audio permissions are granted before every entry into a room.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ApiProvider.getApiRegistry().joinLantaRen(family.id, "");
        host.settle();
    }

    /** Another client of the member joins the family, enters its voice room and applies for a mic. */
    private static void joinAndApplyForAMic(BackendState.Account member, FamilyRoutes.Family family) throws Exception {
        // A new session for the member lets these calls act as that account without touching the
        // host's signed-in user.
        String sid = AppHost.backend().state.newSession(member);
        AppHost.call(sid, "/api/families/join", "family_id", String.valueOf(family.id));
        AppHost.call(sid, "/api/voice_rooms/enter", "family_id", String.valueOf(family.id));
        // The voice room is addressed by the family's id, the same id VoiceRoutes.room uses below.
        AppHost.call(sid, "/api/voice_rooms/mic/apply", "room_id", String.valueOf(family.id));
    }

    private List<String> openSettings() {
        // Moving the clock 600 ms first keeps the click outside the 500 ms window in which the
        // bar's shared listener drops a repeat click.
        host.advance(600);
        host.click(R.id.rl_detail_setting);
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        List<String> keys = new ArrayList<>();
        // Keys are collected in item order, so tests compare whole lists, order included.
        settings.items.forEach(item -> keys.add(item.getKey()));
        return keys;
    }

    private void tapSetting(String key) {
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = settings.findViewById(R.id.rv_container);
        // Clicking child i assumes it shows item i, so this waits until the grid has bound one
        // child per item.
        host.waitFor(() -> grid.getChildCount() == settings.items.size());
        for (int i = 0; i < settings.items.size(); i++) {
            if (key.equals(settings.items.get(i).getKey())) {
                grid.getChildAt(i).findViewById(R.id.root_container).performClick();
            }
        }
        host.settle();
    }

    /** A member off the mics gets the listener's grid; once seated, the mic and music; the patriarch's settings item opens the settings page. */
    @Test
    public void theSettingsGridFollowsTheViewersRoleAndSeat() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account owner = state.accountFor("13700000631");
        FamilyRoutes.Family family = AppHost.family(owner, "设置家族");
        BackendState.Account me = host.signIn("13700000632");
        // Joining through a separate session before entering makes the viewer a member who is not
        // on a mic.
        AppHost.call(state.newSession(me), "/api/families/join", "family_id", String.valueOf(family.id));
        enter(family);
        assertEquals(List.of("title", "voice", "effects", "share", "red_package"), openSettings());
        ShadowDialog.getLatestDialog().dismiss();
        RtcEngine engine = VideoManager.getInstance().session.rtcEngine;
        // After entering, the engine joins channel "voice_room_<id>" with client role 2, which in
        // Agora's numbering is audience. Taking a mic below changes it to 1, broadcaster.
        assertTrue(host.waitFor(() -> engine.joined && ("voice_room_" + family.id).equals(engine.channel) && engine.clientRole == 2));
        host.advance(600);
        host.click(R.id.tv_pick_mic);
        assertTrue(host.front().findViewById(R.id.tv_pick_mic).isSelected());
        assertEquals("下麦", host.text(R.id.tv_pick_mic));
        assertTrue(host.waitFor(() -> engine.clientRole == 1));
        // Once seated, the grid gains "mic" and "music".
        assertEquals(List.of("title", "mic", "voice", "effects", "music", "share", "red_package"), openSettings());
        // Tapping "mic" removes the viewer from the room's open mics on the backend and mutes
        // local audio in the engine.
        tapSetting("mic");
        assertFalse(VoiceRoutes.of(AppHost.backend()).room(family.id).micOpen.contains(me.id));
        assertTrue(host.waitFor(() -> engine.localAudioMuted));
        host.back();
        // Leaving the page makes the engine leave the channel.
        assertTrue(host.waitFor(() -> !engine.joined));

        // Signed in as the family's owner, the grid shows "room_manage" and "setting" and no "mic"
        // entry.
        host.signIn("13700000631");
        enter(family);
        assertEquals(List.of("title", "room_manage", "setting", "voice", "effects", "music", "share", "red_package"), openSettings());
        tapSetting("setting");
        assertTrue(host.front() instanceof LantaRenSettingActivity);
    }

    /** The grid's 红包 form sends the family 100 coins in 5 shares. */
    private void sendRedPacket() {
        openSettings();
        tapSetting("red_package");
        // This fills the red packet form with 100 coins in 5 shares and a title.
        host.sendRedPacket("100", "5", "语音房红包");
        host.settle();
    }

    /** The grid's 红包 puts a packet in the family's chat (without coins the recharge page answers); with 特效管理 off, a gift pushed in the room plays no animation. */
    @Test
    public void theGridSendsARedPacketAndTurnsGiftEffectsOff() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000681");
        BackendState.Account member = state.accountFor("13700000683");
        FamilyRoutes.Family family = AppHost.family(me, "特效家族", member);
        enter(family);
        sendRedPacket();
        // The first attempt, with no coins, lands on the recharge WebActivity.
        assertTrue(host.front() instanceof com.app.activity.WebActivity);
        host.back();
        state.addCoins(me.id, 200);
        sendRedPacket();
        // Starting from 200 coins, the packet of 100 leaves 100.
        assertEquals(100, me.coins);
        List<java.util.Map<String, Object>> chat = backend.FamilyChatRoutes.of(AppHost.backend()).messages.get(family.id);
        // The family chat's last message carries the red packet as a map holding its id and title.
        java.util.Map<?, ?> packet = (java.util.Map<?, ?>) chat.get(chat.size() - 1).get("red_packet");
        assertEquals("语音房红包", packet.get("title"));
        AppHost.call(state.newSession(member), "/api/red_packets/open", "red_packet_id", (String) packet.get("id"));
        // Opening one of 5 shares of 100 coins gives the member 20.
        assertEquals(20, member.coins);
        openSettings();
        tapSetting("effects");
        ((dialogs.ActionSheetDialog) ShadowDialog.getLatestDialog()).itemsView.getChildAt(2).performClick();
        assertTrue(host.waitFor(() -> "close".equals(com.app.model.RuntimeData.getInstance().getUser().getSpecial_effects_type())));
        assertEquals("close", backend.YouthRoutes.state(AppHost.backend()).settings.get(me.id).get("special_effects_type"));
        BackendState.Account giver = state.accountFor("13700000682");
        state.addCoins(giver.id, 520);
        // The scene and scene_id send the gift into this family's room, so its push reaches the
        // open page.
        AppHost.call(state.newSession(giver), "/api/gifts/send", "gift_id", "4", "num", "1", "receiver_id", String.valueOf(me.id),
                "scene", "full_voice_room", "scene_id", String.valueOf(family.id));
        // without its animation the gift takes a plain row
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("送出 跑车")));
    }

    /** Closing the room keeps it in the bubble (still inside); a tap on the bubble brings the room page back. */
    @Test
    public void aMinimisedRoomFloatsAndItsBubbleBringsItBack() throws Exception {
        // Allowing overlays lets the floating window show.
        ShadowSettings.setCanDrawOverlays(true);
        BackendState.Account me = host.signIn("13700000641");
        FamilyRoutes.Family family = AppHost.family(me, "悬浮家族");
        enter(family);
        // Closing the room minimises it. The backend still lists the viewer as online.
        host.click(R.id.iv_close);
        assertFalse(host.front() instanceof LantaRenActivity);
        IFloatWindow bubble = FloatWindow.get("floatwindow_voice_room");
        assertTrue(bubble.isShowing());
        assertTrue(VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));

        bubble.getView().performClick();
        host.settle();
        assertTrue(host.front() instanceof LantaRenActivity);
        assertFalse(bubble.isShowing());
        assertEquals("悬浮家族的语聊房", host.text(R.id.tv_nickname));
        host.back();
        // Leaving the page brought back from the bubble takes the viewer off the online list.
        assertFalse(VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));
    }

    /** Where mics go in turn, a member's application waits until a manager agrees in the applications dialog. */
    @Test
    public void anApplicationWaitsForAManagersAnswer() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000661");
        FamilyRoutes.Family family = AppHost.family(me, "排麦家族");
        // The "mic_sequence" pattern queues mic applications instead of seating applicants
        // directly.
        AppHost.call(state.newSession(me), "/api/voice_rooms/update", "voice_room_id", String.valueOf(family.id),
                "upper_mic_pattern", "mic_sequence");
        BackendState.Account member = state.accountFor("13700000662");
        joinAndApplyForAMic(member, family);
        // indexOf returns -1, so the applicant holds no seat yet.
        assertEquals(-1, java.util.Arrays.stream(VoiceRoutes.of(AppHost.backend()).room(family.id).seats).boxed().toList().indexOf(member.id));
        enter(family);
        // The applications badge counts the one pending application.
        assertEquals("1", host.text(R.id.tv_new_apply));
        host.click(R.id.rl_apply);
        SeatApplyDialog applies = (SeatApplyDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = applies.findViewById(R.id.rv_applies);
        assertTrue(host.waitFor(() -> rows.getChildCount() == 1));
        // Agreeing seats the member in the first seat and empties the backend's application list.
        rows.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        RecyclerView seats = host.front().findViewById(R.id.rv_seats);
        assertTrue(host.waitFor(() -> member.nickname.equals(((TextView) seats.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString())));
        assertEquals(0, VoiceRoutes.of(AppHost.backend()).room(family.id).applies.size());
    }

    /** A gift to the one on the mic ranks its giver by fortune and its receiver by charm. */
    @Test
    public void aGiftInTheRoomRanksGiverAndReceiver() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000651");
        FamilyRoutes.Family family = AppHost.family(me, "送礼家族");
        BackendState.Account singer = state.accountFor("13700000652");
        joinAndApplyForAMic(singer, family);
        // With 100 coins, the first gift costs 10, so 90 remain and each rank shows "10".
        state.addCoins(me.id, 100);
        enter(family);
        host.click(R.id.iv_send_gift);
        RecyclerView gifts = host.front().findViewById(R.id.rv_gift);
        assertTrue(host.waitFor(() -> gifts.getChildCount() > 0));
        gifts.getChildAt(0).performClick();
        host.click(R.id.tv_gift_send);
        assertEquals(90, me.coins);

        // The rank dialog opens with the room info held by the activity's presenter.
        ApiProvider.getApiRegistry().openLantaRenRank(((LantaRenActivity) host.front()).roomWidget.presenter.getRoomInfo());
        host.settle();
        com.flyco.tablayout.SlidingTabLayout tabs = host.view(R.id.slidingTabLayout);
        assertEquals("财富榜 魅力榜", tabs.getTitleView(0).getText() + " " + tabs.getTitleView(1).getText());
        List<androidx.fragment.app.Fragment> pages = ((LantaRenRankActivityDialog) host.front()).getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        for (androidx.fragment.app.Fragment page : pages) {
            RecyclerView rank = page.getView().findViewById(R.id.recyclerview);
            // The "fortune" page must list the giver first, and the other page the receiver.
            BackendState.Account first = "fortune".equals(((RankFragment) page).presenter.type) ? me : singer;
            assertTrue(host.waitFor(() -> rank.getChildCount() == 1
                    && first.nickname.equals(((TextView) rank.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString())));
            assertEquals("10", ((TextView) rank.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        }
    }

    @Test
    public void theRoomShowsItsPartsAndRefusesAMicWithoutAFreeSeat() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000611");
        FamilyRoutes.Family family = AppHost.family(me, "语聊家族");
        // A 40x30 PNG served by the backend becomes the family avatar, so the room's picture loads
        // from the local server.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AppHost.backend().files.put("/files/family_room.png", png.toByteArray());
        family.avatarUrl = AppHost.backend().url() + "/files/family_room.png";
        enter(family);
        assertTrue(host.front() instanceof LantaRenActivity);
        assertEquals("语聊家族的语聊房", host.text(R.id.tv_nickname));
        // Only the viewer is online, so the count is 1.
        assertEquals("1", host.text(R.id.tv_onine_num));

        host.click(R.id.rl_detail_setting);
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        RecyclerView grid = settings.findViewById(R.id.rv_container);
        host.waitFor(() -> grid.getChildCount() == settings.items.size());
        int music = 0;
        // The loop finds the position of "music" in the items. If the key is missing it runs past
        // the end and the test fails.
        while (!"music".equals(settings.items.get(music).getKey())) {
            music++;
        }
        grid.getChildAt(music).findViewById(R.id.root_container).performClick();
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicManageDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // the share comes back pushed; the room's picture goes to WeChat, which the stand-in refuses
        openSettings();
        tapSetting("share");
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing.
        assertTrue(host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败")));
        // a message from another user counts on the chat entry
        AppHost.call(state.newSession(state.accountFor("13700000619")), "/api/chats/send", "receiver_id", String.valueOf(me.id), "content", "你好");
        assertTrue(host.waitFor(() -> "1".equals(host.text(R.id.tv_open_chat))));
        host.advance(600);
        host.click(R.id.rl_open_chat);
        assertTrue(((LantaRenActivity) host.front()).getSupportFragmentManager().findFragmentByTag("chat_list_dialog") != null);

        // The online count opens a list of online users, which holds only the viewer.
        host.click(R.id.tv_onine_num);
        assertTrue(host.front() instanceof LantaRenRankActivityDialog);
        RecyclerView online = host.front().findViewById(R.id.recyclerview);
        host.waitFor(() -> online.getChildCount() == 1);
        assertEquals(me.nickname, ((TextView) online.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        host.back();

        // eight members take every seat, which the room hears pushed; the patriarch's own try is refused
        for (int i = 0; i < 8; i++) {
            // i runs 0 to 7, giving phones "13700000620" to "13700000627". The last of these must
            // sit in seat index 7.
            joinAndApplyForAMic(state.accountFor("1370000062" + i), family);
        }
        RecyclerView seats = host.front().findViewById(R.id.rv_seats);
        String last = state.accountFor("13700000627").nickname;
        assertTrue(host.waitFor(() -> seats.getChildCount() == 8
                && last.equals(((TextView) seats.getChildAt(7).findViewById(R.id.tv_nickname)).getText().toString())));
        // The viewer plus eight members makes 9 online.
        assertEquals("9", host.text(R.id.tv_onine_num));
        // the bar's controls share one listener that drops a click within 500 ms of the last
        host.advance(600);
        host.click(R.id.tv_pick_mic);
        // With no free seat the request is refused with a toast, the button stays unselected and
        // the viewer holds no seat.
        assertEquals("麦位已满", ShadowToast.getTextOfLatestToast());
        assertFalse(host.front().findViewById(R.id.tv_pick_mic).isSelected());
        VoiceRoutes.VoiceRoom room = VoiceRoutes.of(AppHost.backend()).room(family.id);
        assertEquals(-1, java.util.Arrays.stream(room.seats).boxed().toList().indexOf(me.id));
    }
}
