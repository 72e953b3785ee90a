/*
 * Checks buying item 7's modes through the buy dialog. It loads the modes and the price of the one
 * the backend preselects, and a tap on another mode changes the price. Confirming with no coins
 * starts another page while the dialog stays open. After the test adds coins, confirming again
 * charges the price, closes the dialog and records the purchase.
 */
package lantaren.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.lantaren.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import backend.VoiceRoutes;
import host.AppHost;

/** Buy a background: modes load with the server's choice; buying needs the coins. */
@RunWith(RobolectricTestRunner.class)
public class BuyModeDialogTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void buysTheChosenModeOnlyWithCoins() {
        AppHost host = new AppHost();
        BackendState.Account me = host.signIn("13700000031");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuyModeDialog dialog = new BuyModeDialog(activity, 7, me.id);
        dialog.show();
        TextView price = dialog.findViewById(R.id.tv_price);
        assertTrue(host.waitFor(() -> "价格:100".equals(price.getText().toString())));
        assertEquals("房间背景", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView modes = dialog.findViewById(R.id.recyclerView);
        host.waitFor(() -> modes.getChildCount() == 3);
        modes.getChildAt(1).performClick();
        assertEquals("价格:300", price.getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        assertTrue(dialog.isShowing());
        // The failed try spent nothing.
        assertEquals(0, me.coins);

        AppHost.backend().state.addCoins(me.id, 350);
        // Lets 600 ms pass so the second tap on confirm is not taken for a fast repeat of the
        // first.
        host.advance(600);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.waitFor(() -> !dialog.isShowing()));
        // The 350 added minus the 300 price leaves 50.
        assertEquals(50, me.coins);
        // The backend keys purchases by account id and item id, here 7, and stores 2 once the
        // second row's mode is bought.
        assertEquals(Integer.valueOf(2), VoiceRoutes.of(AppHost.backend()).purchases.get(me.id + ":7"));
    }
}
