/*
 * Checks the air drop dialog of voice room 88 against the local backend, where level 1 holds a
 * fill of 50 and level 2 a fill of 120. The dialog opens on level 1, waits for its rewards to
 * load, and shows the fill bar. A tap on level 2 swaps the bar for the list of who grabbed it. The
 * send-gift button closes the dialog and calls the listener the test set.
 */
package k.i.w.i.m.airdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.AirDropActivities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import airdrop.AirDropPresenter;
import backend.VoiceRoutes;
import host.AppHost;

/** The air drop dialog shows a level's fill and rewards; a full level lists who grabbed it. */
@RunWith(RobolectricTestRunner.class)
public class AirDropDialogTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void levelsShowFillRewardsAndGrabbers() {
        AppHost host = new AppHost();
        BackendState.Account me = host.signIn("13700000021");
        VoiceRoutes.of(AppHost.backend()).fillAirDrop("88", 1, 50);
        VoiceRoutes.of(AppHost.backend()).fillAirDrop("88", 2, 120);
        // A bare activity is enough to own the dialog; no app page is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirDropDialog dialog = new AirDropDialog(activity);
        AirDropActivities activities = new AirDropActivities();
        activities.setLevel(1);
        dialog.setScene("voice_room", "88", activities);
        // This is a one-element array because the listener lambda may only capture an effectively
        // final local but must still record the call.
        boolean[] sent = {false};
        dialog.setListener(() -> sent[0] = true);
        dialog.show();
        // Waiting on the big gift title lets the asynchronous load finish before the other views
        // are checked.
        assertTrue(host.waitFor(() -> "10金币".equals(((TextView) dialog.findViewById(R.id.tv_iv_big_gift_title)).getText().toString())));
        assertEquals("Lv1(未引爆)", ((TextView) dialog.findViewById(R.id.iv_level_01)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_pb_schedule).getVisibility());
        assertEquals("30金币", ((TextView) dialog.findViewById(R.id.tv_iv_small_gift_02_title)).getText().toString());
        // The expected width is 170 dp in pixels. For example, at a density of 2 it is
        // Math.round(340.0), which is 340 px.
        assertEquals(Math.round(170 * activity.getResources().getDisplayMetrics().density),
                dialog.findViewById(R.id.iv_pb).getLayoutParams().width);

        dialog.findViewById(R.id.iv_level_02).performClick();
        assertTrue(host.waitFor(() -> dialog.findViewById(R.id.cl_uses_container).getVisibility() == View.VISIBLE));
        assertEquals("Lv2", ((TextView) dialog.findViewById(R.id.iv_level_02)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_pb_schedule).getVisibility());
        RecyclerView users = dialog.findViewById(R.id.rv_users);
        assertEquals(1, users.getAdapter().getItemCount());
        // The one grabber listed is the signed-in account, as the backend recorded it.
        assertEquals(me.nickname, ((AirDropPresenter) dialog.getPresenter()).getUsers().get(0).getNickname());

        dialog.findViewById(R.id.tv_send_gift).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sent[0]);
    }
}
