/*
 * Tests UserSettingPresenter.saveSetting against the backend. The inner View writes each saved,
 * failed or text-toast callback into heard as a string. waitFor polls until the expected entry
 * appears. After each save the presenter's settings map holds one entry. The server stores true as
 * "1" and false as "0" under the account id.
 */
package usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.YouthRoutes;
import host.AppHost;

/**
 * A switch saved through UserSettingPresenter reaches the server, one key per request, and
 * the view hears back with the key and value it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
    private final AppHost host = new AppHost();
    /**
     * Shared by the inner View, which writes to it, and the waits, which read it. Toasts given by
     * resource id are not recorded.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Implements UserSettingView; it only records saved, failed and text-toast callbacks, and
     * leaves the rest empty.
     */
    private class View implements UserSettingView {
        public void onSettingSaved(String key, boolean isOpen) { heard.add("saved " + key + " " + isOpen); }
        public void onSettingFailed(String key, boolean isOpen) { heard.add("failed " + key + " " + isOpen); }
        public void showToast(String msg) { heard.add(msg); }
        public void showToast(int resId) { }
        public void showProgress() { }
        public void hideProgress() { }
        public void startRequestData() { }
        public void requestDataFinish() { }
    }

    @Test
    public void switchesAreSavedOnTheServer() {
        backend.BackendState.Account account = host.signIn("13600000068");
        UserSettingPresenter presenter = new UserSettingPresenter(new View());
        presenter.saveSetting("hide_location", true);
        assertTrue(host.waitFor(() -> heard.contains("saved hide_location true")));
        assertEquals(1, presenter.settings.size());
        presenter.saveSetting("notify_sound", false);
        assertTrue(host.waitFor(() -> heard.contains("saved notify_sound false")));
        // Still 1 after a second key, so the map carries only the latest key and does not build up
        // across saves.
        assertEquals(1, presenter.settings.size());
        Map<String, String> saved = YouthRoutes.state(AppHost.backend()).settings.get(account.id);
        // Both keys sit in the one per-account map, each saved by its own request.
        assertEquals("1", saved.get("hide_location"));
        assertEquals("0", saved.get("notify_sound"));
    }
}
