/*
 * Makes a second account view the signed-in account's profile through the backend, then opens the
 * watcher page. The page must show that visitor as its only row, with the bar for opening the paid
 * feature visible. The test then greets the visitor from the row, funds the account on the backend
 * while the dialog is open, and sends.
 */
package c.y.l.m.wholookme;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.WatcherTabCylActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import backend.BackendState;
import backend.HomeRoutes;
import dialog.MonologueDialog;
import host.AppHost;

/** Watchers: profile visits show in "who looked at me", locked without payment; greeting a visitor. */
@RunWith(RobolectricTestRunner.class)
public class WatcherTabTest {
    @BeforeClass
    public static void server() {
        AppHost.backend();
    }

    @Test
    public void visitorsAreListedAndGreeted() throws Exception {
        AppHost host = new AppHost();
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13600000011");
        BackendState.Account bob = state.accountFor("13600000012");
        // A user-detail request made from the other account's own session records the visit that
        // the list shows.
        AppHost.call(state.newSession(bob), "/api/users/detail", "user_id", String.valueOf(me.id));

        ApiProvider.getApiRegistry().openWatcherTab();
        assertTrue(host.settle() instanceof WatcherTabCylActivity);
        // both tab titles read on the light bar
        SlidingTabLayout tabs = host.view(R.id.stl_main_top);
        for (int i = 0; i < 2; i++) {
            // ColorUtils contrast ratios run from 1 to 21; each title's colour must exceed 2.5
            // against opaque white.
            assertTrue(ColorUtils.calculateContrast(tabs.getTitleView(i).getCurrentTextColor(), 0xFFFFFFFF) > 2.5);
        }
        RecyclerView list = host.view(R.id.recyclerview);
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, host.view(R.id.ll_open_noble).getVisibility());
        // The list is measured and laid out by hand at 1080x1920, so its first row exists as a
        // child view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals(bob.nickname, ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        row.findViewById(R.id.tv_greet).performClick();
        MonologueDialog dialog = (MonologueDialog) ShadowDialog.getLatestDialog();
        // Exactly the greeting price is added after the dialog opens and before sending, so the
        // send has the coins it needs.
        state.addCoins(me.id, HomeRoutes.ACCOST_PRICE);
        dialog.findViewById(R.id.tv_send).performClick();
        // The server records the accost before the app hears the answer and closes the dialog.
        assertTrue(host.waitFor(() -> HomeRoutes.state(AppHost.backend()).accosted(me.id, bob.id) && !dialog.isShowing()));
        // After the send, the presenter's copy of the row's user still reads not greeted.
        assertFalse(((wholookmemvp.WhoLookMeAdapter) list.getAdapter()).presenter.getUser(0).isIs_greet());
    }
}
