/*
 * AppNavigator.confirmCancelAccount posts this Runnable to the IO executor. When it runs, it takes
 * the activity in front, stores a new cancel dialog for the user on the navigator, attaches a
 * CancelAccountListener and shows the dialog. With no current activity it does nothing.
 */
package app.navigation;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import popup.CancelAccountDialog;

public class CancelAccountTask implements Runnable {
    public final User user;
    public final AppNavigator navigator;

    public CancelAccountTask(AppNavigator navigator, User user) {
        this.navigator = navigator;
        this.user = user;
    }

    @Override
    public void run() {
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        navigator.setCancelAccountDialog(new CancelAccountDialog(activity, user));
        navigator.getCancelAccountDialog().setCallback(new CancelAccountListener(this, activity));
        navigator.getCancelAccountDialog().show();
    }
}
