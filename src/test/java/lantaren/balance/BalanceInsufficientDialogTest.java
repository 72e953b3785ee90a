/*
 * Checks the low-balance dialog built from a heartbeat report. A count_down report shows its
 * seconds ticking, a balance_remind report hides them and closes by itself, and a null report
 * starts no timer. The helper builds each report with an HTML content line and a web recharge page
 * on the local backend. The test drives time with the host's clock.
 */
package lantaren.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ReportHeart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/** The low-balance dialog counts the paid seconds down and leads to the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class BalanceInsufficientDialogTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * seconds sets how long the count runs and dialogType picks the mode; both reports share the
     * same content and recharge target.
     */
    private static ReportHeart heart(int seconds, String dialogType) {
        Recharge recharge = new Recharge();
        recharge.setContent("余额只够<b>通话</b>");
        recharge.setDialog_type(dialogType);
        recharge.setRecharge_type("web");
        recharge.setRecharge_url(AppHost.backend().url() + "/pages/recharge");
        ReportHeart heart = new ReportHeart();
        heart.setSeconds(seconds);
        heart.setRecharge(recharge);
        return heart;
    }

    @Test
    public void countsDownAndOpensRecharge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BalanceInsufficientDialog dialog = new BalanceInsufficientDialog(activity, heart(5, "count_down"));
        dialog.show();
        TextView seconds = dialog.findViewById(R.id.tv_time_second);
        // The bold tags are rendered rather than shown, so the text reads without markup.
        assertEquals("余额只够通话", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        host.advance(2100);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        // After 2.1 s of a 5 s count, the label reads 2s.
        assertEquals("2s", seconds.getText().toString());
        dialog.findViewById(R.id.tv_goto_pay).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(AppHost.app()).getNextStartedActivity());
        host.advance(5000);
        // It still reads 2s five seconds later because closing the dialog through the pay button
        // stopped the count.
        assertEquals("2s", seconds.getText().toString());

        BalanceInsufficientDialog remind = new BalanceInsufficientDialog(activity, heart(3, "balance_remind"));
        remind.show();
        host.advance(1100);
        // A remind report hides the seconds label.
        assertEquals(View.GONE, remind.findViewById(R.id.tv_time_second).getVisibility());
        host.advance(3000);
        // After 4.1 s in all, past its 3 s, the remind dialog has closed on its own.
        assertFalse(remind.isShowing());
        assertTrue(new BalanceInsufficientDialog(activity, null).countDownTimer == null);
    }
}
