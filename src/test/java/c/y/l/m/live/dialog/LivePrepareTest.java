/*
 * Drives the go-live dialog under Robolectric against the shared in-process backend. open() grants
 * camera and audio permissions, shows the dialog, and advances the main looper until the start
 * button turns enabled. One test taps start, runs through the countdown, and checks three things:
 * the host's live activity comes to the front, the dialog is gone, and the backend holds a living
 * room for the signed-in account. The other test closes the dialog two seconds after start and
 * checks that no live page, flag or room results.
 */
package c.y.l.m.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.bravatro.assemble.activity.StartLiveCylActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import host.AppHost;

/** Going live: camera permission, preview, 3-2-1, the room made on the server and the host's live page. */
@RunWith(RobolectricTestRunner.class)
public class LivePrepareTest {
    /**
     * A new AppHost for each test instance; front(), signIn() and settle() all go through it.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Calling backend() before the first test makes the shared server ready before any test
        // signs in.
        AppHost.backend();
    }

    private LivePrepareDialogCyl open() {
        // Both permissions are granted before the dialog is built, so the preview checked later is
        // not held up by a permission request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePrepareDialogCyl dialog = new LivePrepareDialogCyl(host.front());
        dialog.show();
        // The button must be disabled at show() and enabled after 3100 ms of looper time; this
        // pins when it becomes usable.
        assertFalse(dialog.prepareLiveView.isEnabled());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(dialog.prepareLiveView.isEnabled());
        return dialog;
    }

    @Test
    public void countdownMakesTheRoomAndOpensTheHostsLivePage() {
        BackendState.Account me = host.signIn("13740000001");
        LivePrepareDialogCyl dialog = open();
        assertNotNull(dialog.previewSurface);
        // The preview adds exactly one child to the video container.
        assertEquals(1, dialog.videoViewContainer.getChildCount());
        dialog.prepareLiveView.performClick();
        // At 1100 ms after the tap the countdown is visible and its number is at most 2, so at
        // least one tick has passed; parseInt throws if the text is not a number.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, dialog.countDownView.getVisibility());
        assertTrue(Integer.parseInt(((TextView) dialog.findViewById(R.id.tv_count_down_timer)).getText().toString()) <= 2);
        // With another 2100 ms the total is 3200 ms, past the countdown; waitFor then polls until
        // the settled front activity is the live page.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(host.waitFor(() -> host.settle() instanceof StartLiveCylActivity));
        assertFalse(dialog.isShowing());
        assertTrue(dialog.liveStarted);
        assertNotNull(LiveRoutes.of(AppHost.backend()).livingRoomOf(me.id));
    }

    @Test
    public void closingBeforeTheServerAnswersStartsNoLive() {
        BackendState.Account me = host.signIn("13740000002");
        LivePrepareDialogCyl dialog = open();
        dialog.prepareLiveView.performClick();
        // Close is tapped at 2000 ms, before the 3200 ms the first test needs to reach the live
        // page.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        dialog.closeView.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Settling lets any pending start surface before the negative checks.
        host.settle();
        assertFalse(dialog.isShowing());
        assertFalse(host.front() instanceof StartLiveCylActivity);
        assertFalse(dialog.liveStarted);
        assertNull(LiveRoutes.of(AppHost.backend()).livingRoomOf(me.id));
    }
}
