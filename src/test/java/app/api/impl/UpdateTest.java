/*
 * Checks the update flow against the AppHost backend. publish places a file and an update record
 * on the backend, and AppController.setFlags then starts a check. With the first flag true, the
 * check ends in the update dialog, and cancelling it is reported to the server with from "upgrade"
 * and status "0". With the flag false, the file is downloaded and its path is stored under
 * KEY_APK_PATH, but only when the md5 matches. The @After hook removes the record, so the next
 * test starts with no update.
 */
package app.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravatro.assemble.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/**
 * The update check shows the server's update in a dialog (cancelling reports "upgrade") or
 * downloads it in the background, checked against its md5.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final AppHost host = new AppHost();
    /**
     * Counts sign-ins across tests, so each test uses its own number, for example 13719000001 and
     * then 13719000002.
     */
    private static int signedIn;

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @After
    public void noUpdate() {
        AppHost.backend().state.update = null;
    }

    private static void publish(String name, byte[] file, String md5, int force) {
        // The file is served under the backend's own url, so the later download reaches exactly
        // these bytes.
        AppHost.backend().files.put("/files/" + name, file);
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("file_url", AppHost.backend().url() + "/files/" + name);
        update.put("version", "2.0");
        update.put("feature", "新功能");
        update.put("md5", md5);
        update.put("force_update", force);
        AppHost.backend().state.update = update;
    }

    /** The update dialog among the dialogs shown, by its title. */
    private static AlertDialog updateDialog() {
        // Scans every dialog shown so far for an AlertDialog that is still showing and whose title
        // starts with the update title, which skips other and dismissed dialogs.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()
                    && String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) shown).getTitle()).startsWith("发现新版本")) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }

    @Test
    public void manualCheckShowsTheDialogAndCancelIsReported() {
        host.signIn("1371900000" + (++signedIn));
        publish("app-2.0.apk", "apk".getBytes(StandardCharsets.UTF_8), "", 0);
        AppController.getInstance().setFlags(true, false);
        assertTrue(host.waitFor(() -> updateDialog() != null));
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The report list is read while holding the backend state's lock, and waitFor polls until
        // a matching report appears.
        assertTrue(host.waitFor(() -> { synchronized (AppHost.backend().state) {
            return AppHost.backend().state.reports.stream()
                .anyMatch(r -> "upgrade".equals(r.get("from")) && "0".equals(r.get("status"))); } }));
    }

    @Test
    public void silentCheckDownloadsTheFileAndRefusesABadMd5() throws Exception {
        host.signIn("1371900000" + (++signedIn));
        byte[] apk = "new version".getBytes(StandardCharsets.UTF_8);
        publish("good.apk", apk, com.app.util.RSAUtil.md5("new version"), 0);
        AppController.getInstance().setFlags(false, false);
        // Reading with false leaves the path stored; the true read on the next line removes it, so
        // the bad-md5 round starts with no path.
        assertTrue(host.waitFor(() -> AppController.getInstance().getStoredValue(UpdateHelper.KEY_APK_PATH, false) != null));
        String path = AppController.getInstance().getStoredValue(UpdateHelper.KEY_APK_PATH, true);
        assertEquals("new version", new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        // Same bytes with a wrong md5: the downloaded file fails the check, so no path is stored
        // after settling.
        publish("bad.apk", apk, "0123456789abcdef0123456789abcdef", 0);
        AppController.getInstance().setFlags(false, false);
        host.settle();
        assertNull(AppController.getInstance().getStoredValue(UpdateHelper.KEY_APK_PATH, false));
    }
}
