/*
 * Callbacks for the account cancel dialog that lead back into the navigator: cancelling opens the
 * confirmation dialog on the same activity, and confirming reloads the user by id through
 * loginByUserId.
 */
package app.navigation;

import android.app.Activity;

import popup.CancelAccountDialog;

public class CancelAccountListener implements CancelAccountDialog.Callback {
    public final Activity activity;
    public final CancelAccountTask task;

    public CancelAccountListener(CancelAccountTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        task.navigator.showCancelAccountConfirm(activity, task.user);
    }

    @Override
    public void onConfirm() {
        task.navigator.loginByUserId(task.user.getUser_id());
    }
}
