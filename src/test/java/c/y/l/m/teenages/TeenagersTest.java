/*
 * Walks youth mode through its pages for a signed-in account. code() types digits into the
 * verification view one box at a time and settles, and dialogFrom() confirms the status page's
 * dialog and lands on the password page. The stored password is checked as the MD5 of the digits,
 * under a preference key built from the account id. The backend's teenagerMode map is polled to
 * check that the server was told of each switch.
 */
package c.y.l.m.teenages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.SPManager;
import com.app.util.Util;
import com.bravatro.assemble.activity.TeenagersPasswordCylActivity;
import com.bravatro.assemble.activity.TeenagersStatusCylActivity;
import com.jyn.vcview.VerificationCodeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import backend.YouthRoutes;
import host.AppHost;
import password.PasswordState;

/**
 * Youth mode — the intro opens the status page; the password is set, confirmed, verified to
 * change it and to close the mode, and a wrong password never passes.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagersTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Each EditText child of the verification view takes one character, so the code must not be
     * longer than the number of boxes. Entering the last digit moves the page on, and settle lets
     * it react.
     */
    private void code(String code) {
        VerificationCodeView view = host.view(host.id("verificationcodeview"));
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        host.settle();
    }

    /**
     * Reads a label's text by resource name, resolved through host.id.
     */
    private String text(String id) {
        return ((TextView) host.view(host.id(id))).getText().toString();
    }

    /** Opens the status page's dialog with its switch or change button and confirms it. */
    private void dialogFrom(String button) {
        host.advance(600);
        host.click(host.id(button));
        // The button opens a dialog whose confirm button leads to the password page. The assertion
        // fails if any step did not happen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(host.id("tv_confirm")).performClick();
        host.settle();
        assertTrue(host.front() instanceof TeenagersPasswordCylActivity);
    }

    @Test
    public void setChangeAndCloseTheLock() {
        backend.BackendState.Account account = host.signIn("13600000066");
        YouthRoutes.State youth = YouthRoutes.state(AppHost.backend());
        // The preference key is the account id followed by a fixed suffix, so each account has its
        // own stored password.
        String key = account.id + "teenages_pwd_key";
        ApiProvider.getApiRegistry().openTeenagers();
        host.settle();
        host.click(host.id("tv_teenagers_enter"));
        assertTrue(host.front() instanceof TeenagersStatusCylActivity);
        assertEquals("青少年模式未开启", text("tv_teenagers_status"));

        dialogFrom("tv_teenagers_status_switch");
        code("1234");
        assertEquals("确认密码", text("tv_teenagers_pwd_title"));
        // The confirmation 1235 does not match, so the password page stays open. Repeating 1234
        // returns to the status page with its MD5 stored.
        code("1235");
        assertTrue(host.front() instanceof TeenagersPasswordCylActivity);
        code("1234");
        assertTrue(host.front() instanceof TeenagersStatusCylActivity);
        assertEquals(Util.md5("1234"), SPManager.getInstance().getString(key));
        assertEquals("青少年模式已开启", text("tv_teenagers_status"));
        // The server hears of the switch asynchronously, so its flag is polled.
        assertTrue(host.waitFor(() -> Boolean.TRUE.equals(youth.teenagerMode.get(account.id))));

        dialogFrom("tv_edit_pwd");
        // The wrong old code 0000 leaves the change title in place. The right code moves on to the
        // new-password step, and the new code is then entered twice.
        code("0000");
        assertEquals("修改密码", text("tv_teenagers_pwd_title"));
        code("1234");
        assertEquals("请输入新密码", text("tv_teenagers_pwd_title"));
        code("5678");
        code("5678");
        assertEquals(Util.md5("5678"), SPManager.getInstance().getString(key));

        dialogFrom("tv_teenagers_status_switch");
        // After the change, closing with the old 1234 is refused and the stored hash stays that of
        // 5678. The right code then clears the key to an empty string.
        code("1234");
        assertTrue(host.front() instanceof TeenagersPasswordCylActivity);
        assertEquals(Util.md5("5678"), SPManager.getInstance().getString(key));
        code("5678");
        assertEquals("", SPManager.getInstance().getString(key));
        assertEquals("青少年模式未开启", text("tv_teenagers_status"));
        assertTrue(host.waitFor(() -> Boolean.FALSE.equals(youth.teenagerMode.get(account.id))));
    }

    @Test
    public void aPageOpenedWithoutAStepClosesAndWrongPasswordsNeverClose() {
        backend.BackendState.Account account = host.signIn("13600000067");
        String key = account.id + "teenages_pwd_key";
        // The password is seeded straight into preferences, so this test needs no set-up flow.
        SPManager.getInstance().putString(key, Util.md5("4321"));
        // With a null step, the password page does not stay in front.
        ApiProvider.getApiRegistry().openTeenagersPassword(null);
        host.settle();
        assertFalse(host.front() instanceof TeenagersPasswordCylActivity);

        ApiProvider.getApiRegistry().openTeenagersPassword(new PasswordState(PasswordState.CLOSE_VERIFY));
        host.settle();
        // Each wrong code, including 4320, which is one digit off, keeps the close-verify page
        // open and leaves the stored hash unchanged.
        for (String wrong : new String[]{"0000", "1234", "4320"}) {
            code(wrong);
            assertTrue(host.front() instanceof TeenagersPasswordCylActivity);
        }
        assertEquals(Util.md5("4321"), SPManager.getInstance().getString(key));
    }
}
