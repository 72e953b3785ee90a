package com.module.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.LantaRenActivity;
import com.bravatro.assemble.activity.LantaRenSettingActivity;
import com.module.lantaren.dialog.setting.LantaRenDetailSettingDialog;
import com.module.voiceroom.dialog.LantaRenRankActivityDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import backend.VoiceRoutes;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import host.AppHost;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;

/** J48 / J52 / J18: a family's voice room page, its settings grid, music, online list, mics and floating bubble. */
@RunWith(RobolectricTestRunner.class)
public class LantaRenRoomTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private FamilyRoutes.Family create(BackendState.Account owner, String name) throws Exception {
        AppHost.call(AppHost.backend().state.newSession(owner), "/api/families/create", "name", name);
        return FamilyRoutes.of(AppHost.backend()).familyOf(owner.id);
    }

    private String text(int id) {
        return ((TextView) host.front().findViewById(id)).getText().toString();
    }

    private void enter(FamilyRoutes.Family family) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ApiProvider.getApiRegistry().joinLantaRen(family.id, "");
        host.settle();
    }

    private List<String> openSettings() {
        host.advance(600);
        host.click(R.id.rl_detail_setting);
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        List<String> keys = new ArrayList<>();
        settings.items.forEach(item -> keys.add(item.getKey()));
        return keys;
    }

    private void tapSetting(String key) {
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = settings.findViewById(R.id.rv_container);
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
        BackendState.Account owner = state.accountFor("13700000731");
        FamilyRoutes.Family family = create(owner, "设置家族");
        BackendState.Account me = host.signIn("13700000732");
        AppHost.call(state.newSession(me), "/api/families/join", "family_id", String.valueOf(family.id));
        enter(family);
        assertEquals(List.of("title", "voice", "effects", "share", "red_package"), openSettings());
        ShadowDialog.getLatestDialog().dismiss();
        host.advance(600);
        host.click(R.id.tv_pick_mic);
        assertTrue(host.front().findViewById(R.id.tv_pick_mic).isSelected());
        assertEquals(List.of("title", "mic", "voice", "effects", "music", "share", "red_package"), openSettings());
        tapSetting("mic");
        assertFalse(VoiceRoutes.of(AppHost.backend()).room(family.id).micOpen.contains(me.id));
        host.back();

        host.signIn("13700000731");
        enter(family);
        assertEquals(List.of("title", "room_manage", "setting", "voice", "effects", "music", "share", "red_package"), openSettings());
        tapSetting("setting");
        assertTrue(host.front() instanceof LantaRenSettingActivity);
    }

    /** Closing the room keeps it in the bubble (still inside); a tap on the bubble brings the room page back. */
    @Test
    public void aMinimisedRoomFloatsAndItsBubbleBringsItBack() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        BackendState.Account me = host.signIn("13700000741");
        FamilyRoutes.Family family = create(me, "悬浮家族");
        enter(family);
        host.click(R.id.iv_close);
        assertFalse(host.front() instanceof LantaRenActivity);
        IFloatWindow bubble = FloatWindow.get("floatwindow_voice_room");
        assertTrue(bubble.isShowing());
        assertTrue(VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));

        bubble.getView().performClick();
        host.settle();
        assertTrue(host.front() instanceof LantaRenActivity);
        assertFalse(bubble.isShowing());
        assertEquals("悬浮家族的语聊房", text(R.id.tv_nickname));
        host.back();
        assertFalse(VoiceRoutes.of(AppHost.backend()).room(family.id).online.contains(me.id));
    }

    @Test
    public void theRoomShowsItsPartsAndRefusesAMicWithoutAFreeSeat() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000711");
        FamilyRoutes.Family family = create(me, "语聊家族");
        enter(family);
        assertTrue(host.front() instanceof LantaRenActivity);
        assertEquals("语聊家族的语聊房", text(R.id.tv_nickname));
        assertEquals("1", text(R.id.tv_onine_num));

        host.click(R.id.rl_detail_setting);
        LantaRenDetailSettingDialog settings = (LantaRenDetailSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        RecyclerView grid = settings.findViewById(R.id.rv_container);
        host.waitFor(() -> grid.getChildCount() == settings.items.size());
        int music = 0;
        while (!"music".equals(settings.items.get(music).getKey())) {
            music++;
        }
        grid.getChildAt(music).findViewById(R.id.root_container).performClick();
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicManageDialog);
        ShadowDialog.getLatestDialog().dismiss();
        host.advance(600);
        host.click(R.id.rl_open_chat);
        assertTrue(((LantaRenActivity) host.front()).getSupportFragmentManager().findFragmentByTag("chat_list_dialog") != null);

        host.click(R.id.tv_onine_num);
        assertTrue(host.front() instanceof LantaRenRankActivityDialog);
        RecyclerView online = host.front().findViewById(R.id.recyclerview);
        host.waitFor(() -> online.getChildCount() == 1);
        assertEquals(me.nickname, ((TextView) online.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        host.back();

        // eight members take every seat, which the room hears pushed; the patriarch's own try is refused
        for (int i = 0; i < 8; i++) {
            String sid = state.newSession(state.accountFor("1370000072" + i));
            AppHost.call(sid, "/api/families/join", "family_id", String.valueOf(family.id));
            AppHost.call(sid, "/api/voice_rooms/enter", "family_id", String.valueOf(family.id));
            AppHost.call(sid, "/api/voice_rooms/mic/apply", "room_id", String.valueOf(family.id));
        }
        RecyclerView seats = host.front().findViewById(R.id.rv_seats);
        String last = state.accountFor("13700000727").nickname;
        assertTrue(host.waitFor(() -> seats.getChildCount() == 8
                && last.equals(((TextView) seats.getChildAt(7).findViewById(R.id.tv_nickname)).getText().toString())));
        assertEquals("9", text(R.id.tv_onine_num));
        // the bar's controls share one listener that drops a click within 500 ms of the last
        host.advance(600);
        host.click(R.id.tv_pick_mic);
        assertEquals("麦位已满", ShadowToast.getTextOfLatestToast());
        assertFalse(host.front().findViewById(R.id.tv_pick_mic).isSelected());
        VoiceRoutes.VoiceRoom room = VoiceRoutes.of(AppHost.backend()).room(family.id);
        assertEquals(-1, java.util.Arrays.stream(room.seats).boxed().toList().indexOf(me.id));
    }
}
