/*
 * Runs both outcomes of the account-cancel dialog that the router's confirmCancelAccount opens.
 * The dialog and its inner dialog may appear only after a while, so each test waits for both
 * before it clicks. Cancelling asks again in an alert, and its confirm marks the backend account
 * cancelled and ends the sign-in. Keeping the account clears the cancelled mark and signs it in.
 * The new session must map back to that same account on the backend.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import backend.BackendState;
import host.AppHost;

/**
 * The cancel-account dialog leads to the final confirm and the cancellation, or restores the
 * account and signs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void confirmingTheCancellationCancelsTheAccountAndSignsOut() {
        BackendState.Account account = host.signIn("13500000001");
        AppNavigator router = (AppNavigator) ApiProvider.getApiRegistry();
        User user = RuntimeData.getInstance().getUser();
        router.confirmCancelAccount(user);
        assertTrue(host.waitFor(() -> router.getCancelAccountDialog() != null && router.getCancelAccountDialog().dialog != null));
        // tv_cancel in this dialog is the cancellation path, and it asks again in an AlertDialog
        // rather than acting at once.
        router.getCancelAccountDialog().dialog.findViewById(R.id.tv_cancel).performClick();
        host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof dialog.AlertDialog);
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.waitFor(() -> account.cancelled));
        assertTrue(host.waitFor(() -> !RuntimeData.getInstance().getLoginStatus()));
    }

    @Test
    public void keepingTheAccountRestoresItAndSignsIn() {
        // Nothing is signed in here. The app is only launched, and the User passed in carries just
        // the id of an account the backend already marks cancelled.
        host.launch();
        BackendState.Account account = AppHost.backend().state.accountFor("13500000002");
        account.cancelled = true;
        User user = new User();
        user.setId(account.id);
        AppNavigator router = (AppNavigator) ApiProvider.getApiRegistry();
        router.confirmCancelAccount(user);
        assertTrue(host.waitFor(() -> router.getCancelAccountDialog() != null && router.getCancelAccountDialog().dialog != null));
        // In this dialog, tv_confirm is the choice that keeps the account.
        router.getCancelAccountDialog().dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.waitFor(() -> RuntimeData.getInstance().getLoginStatus()));
        assertFalse(account.cancelled);
        // The sid now stored for the app user must resolve on the backend to this same account.
        assertEquals(account, AppHost.backend().state.sessionAccount(RuntimeData.getInstance().getUser().getSid()));
    }
}
