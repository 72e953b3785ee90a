/*
 * Tests the youth-mode reminder that the server pushes when an account connects. reminder() finds
 * a showing TeenagersPasswordDialog among Robolectric's shown dialogs. The first test signs in,
 * waits for the dialog, and checks that its text and confirm button lead to TeenagersCylActivity.
 * The second counts connections through the backend's onConnect hook. It expects no reminder while
 * youth mode is on, one reminder after it is off, and none on a second connect.
 */
package teenager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.TeenagersCylActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import backend.YouthRoutes;
import host.AppHost;

/**
 * The server reminds an account that connects with youth mode off, once a day; the
 * reminder's dialog opens the youth-mode page. An account in youth mode is not reminded.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerReminderTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * ShadowDialog keeps dialogs that were already dismissed, so only one still showing counts.
     */
    private static Dialog reminder() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TeenagersPasswordDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void signingInPushesTheReminderWhoseDialogOpensYouthMode() {
        host.signIn("13600000072");
        // The reminder arrives asynchronously after sign-in, so waitFor polls until a dialog
        // shows.
        assertTrue(host.waitFor(() -> reminder() != null));
        Dialog dialog = reminder();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("青少年模式"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.settle() instanceof TeenagersCylActivity);
    }

    @Test
    public void noReminderInYouthModeAndOnlyOnceADay() {
        BackendState state = AppHost.backend().state;
        YouthRoutes.State youth = YouthRoutes.state(AppHost.backend());
        BackendState.Account account = state.accountFor("13600000073");
        // A copy-on-write list, because the connect hook may add entries while the test thread
        // reads the size.
        List<Integer> opened = new CopyOnWriteArrayList<>();
        AppHost.backend().onConnect.add(opened::add);
        synchronized (state) {
            youth.teenagerMode.put(account.id, true);
        }
        // Takes the count before signing in and waits until onConnect fires again, so checks run
        // after the server handled this connection; settle then lets a pushed dialog appear.
        Runnable connect = () -> {
            int before = opened.size();
            host.signIn("13600000073");
            assertTrue(host.waitFor(() -> opened.size() > before));
            host.settle();
        };
        connect.run();
        // Nothing is recorded as reminded for an account in youth mode.
        assertFalse(youth.teenagerReminded.containsKey(account.id));
        assertTrue(reminder() == null);

        synchronized (state) {
            youth.teenagerMode.put(account.id, false);
        }
        connect.run();
        assertTrue(host.waitFor(() -> reminder() != null));
        // Dismissed so that any reminder found after the next connect would be a new one.
        reminder().dismiss();
        connect.run();
        // A second connect with youth mode off shows no reminder again.
        assertTrue(reminder() == null);
    }
}
