/*
 * Opens the voice room settings page through the API registry and checks it against the settings
 * map VoiceRoutes keeps on the test backend. The tests edit the notice, the modes, the visitor
 * switch and the background, save with the top-right button, and read the stored map back. Others
 * check the back key, which asks for confirmation only after an unsaved change. The last pages
 * through the shop's backgrounds, four per page.
 */
package com.module.voiceroom.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LantaRenSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.api.ApiProvider;
import backend.VoiceRoutes;
import host.AppHost;

/** The voice room's settings page loads the room, changes it and saves it on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LantaRenSettingTest {
    /**
     * There is one AppHost per test, since JUnit creates a new instance for each test method.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Starts the page for a room with the given id and returns its widget. The page's first
     * selections come from these fields, so normal mode and free mic start out selected.
     */
    private LantaRenSettingWidget open(int roomId) {
        FamilyVoiceRoomP room = new FamilyVoiceRoomP();
        room.setVoice_room_id(roomId);
        room.setMode("normal");
        room.setUpper_mic_pattern("mic_free");
        room.setVisitor_pattern_status(1);
        ApiProvider.getApiRegistry().openLantaRenSetting(room);
        // settle() lets the activity start, so host.front() is the settings activity when it is
        // cast.
        host.settle();
        return ((LantaRenSettingActivity) host.front()).settingWidget;
    }

    @Test
    public void savesNoticeModesAndBackground() {
        host.signIn("13700000047");
        // The test shares the backend's stored map for room 4701. Putting room_notice here, before
        // the page opens, seeds the page, and the save later writes back into the same map.
        Map<String, Object> stored = VoiceRoutes.of(AppHost.backend()).settings(4701);
        stored.put("room_notice", "欢迎");
        LantaRenSettingWidget page = open(4701);
        assertTrue(host.waitFor(() -> "欢迎".equals(page.contentEdit.getText().toString())));
        // The counter shows the notice length against 500: 欢迎 has two characters, hence (2/500).
        assertEquals("(2/500)", page.numberTextView.getText().toString());
        assertTrue(page.normalModeView.isSelected() && page.freedomModeView.isSelected());
        // Selected views share one fill value (normal and freedom), while the unselected birthday
        // view has a different one.
        int on = AppHost.fill(page.normalModeView);
        assertNotEquals(on, AppHost.fill(page.birthdayModeView));
        assertEquals(on, AppHost.fill(page.freedomModeView));
        // The page's own backgrounds: the free ones, the room's current one in use.
        assertTrue(host.waitFor(() -> page.bgRecyclerView.getChildCount() == 3));
        TextView inUse = page.bgRecyclerView.getChildAt(0).findViewById(R.id.tv_action);
        assertEquals("使用中", inUse.getText().toString());

        // Setting the text strips its spaces, so 今晚 八点 becomes 今晚八点, which is also the value
        // saved.
        page.contentEdit.setText("今晚 八点");
        assertEquals("今晚八点", page.contentEdit.getText().toString());
        // Mode and mic pattern are two separate single choices. Picking birthday unselects normal,
        // and picking number unselects freedom.
        page.birthdayModeView.performClick();
        page.numberModeView.performClick();
        assertTrue(page.birthdayModeView.isSelected() && !page.normalModeView.isSelected());
        assertEquals(on, AppHost.fill(page.numberModeView));
        assertNotEquals(on, AppHost.fill(page.freedomModeView));
        // The switch turned off and the background in row 2 should save as visitor_pattern_status
        // 0 and decorate_id 3.
        page.touristSwitch.setChecked(false);
        page.bgRecyclerView.getChildAt(2).findViewById(R.id.tv_action).performClick();
        host.click(R.id.view_top_right);
        // Saving is asynchronous. Waiting for mode to become birthday makes sure the other keys
        // are read only after the write.
        assertTrue(host.waitFor(() -> "birthday".equals(stored.get("mode"))));
        assertEquals("今晚八点", stored.get("room_notice"));
        assertEquals("mic_sequence", stored.get("upper_mic_pattern"));
        assertEquals(0, stored.get("visitor_pattern_status"));
        assertEquals(3, stored.get("decorate_id"));
        // 300 ms after the save, the page has finished its activity.
        host.advance(300);
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void backAsksOnlyWhenUnsaved() {
        host.signIn("13700000048");
        LantaRenSettingWidget page = open(4702);
        host.waitFor(() -> page.bgRecyclerView.getChildCount() > 0);
        // On a page with no changes, back finishes at once and never creates confirmDialog, so
        // that field stays null.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.confirmDialog == null && host.front().isFinishing());

        LantaRenSettingWidget again = open(4703);
        host.waitFor(() -> again.bgRecyclerView.getChildCount() > 0);
        // Moving the mic pattern away from mic_free makes the page unsaved, so back shows the
        // dialog and does not finish.
        again.applyMicPattern("mic_sequence");
        again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(again.confirmDialog.isShowing());
        assertFalse(host.front().isFinishing());
        // The activity finishes only once the dialog's confirm view is clicked.
        again.confirmDialog.confirmView.performClick();
        assertTrue(host.front().isFinishing());
    }

    @Test
    public void shopTabPagesAndRefreshStartsAgain() {
        host.signIn("13700000049");
        LantaRenSettingWidget page = open(4704);
        host.waitFor(() -> page.bgRecyclerView.getChildCount() == 3);
        // Picking the more tab selects it over recommend and loads the shop's first page of four
        // decorates.
        page.moreBgView.performClick();
        assertTrue(host.waitFor(() -> page.presenter.getDecorates3().size() == 4));
        assertTrue(page.moreBgView.isSelected() && !page.recommendBgView.isSelected());
        assertNotEquals(AppHost.fill(page.moreBgView), AppHost.fill(page.recommendBgView));
        // Each loadMoreDecorates call appends a page: 4, then 8, then 9. The short last page of
        // one sets isDecoratesLastPaged.
        page.presenter.loadMoreDecorates();
        assertTrue(host.waitFor(() -> page.presenter.getDecorates3().size() == 8));
        page.presenter.loadMoreDecorates();
        assertTrue(host.waitFor(() -> page.presenter.getDecorates3().size() == 9));
        assertTrue(page.presenter.isDecoratesLastPaged());
        // The first shop row shows its price and a buy label rather than 使用中.
        assertEquals("400金币 购买", ((TextView) page.bgRecyclerView.getChildAt(0).findViewById(R.id.tv_action)).getText().toString());
        // loadDecorates starts again from the first page, so the nine items drop back to four.
        page.presenter.loadDecorates();
        assertTrue(host.waitFor(() -> page.presenter.getDecorates3().size() == 4));
    }
}
