package stats;

import com.app.model.RuntimeData;

/**
 * Counts what happens on the login page and reports it as statistical events.
 */
public class LoginStats {
    private static LoginStats instance;
    public int pageShown;
    public int inputChanges;

    public static synchronized LoginStats getInstance() {
        if (instance == null) {
            instance = new LoginStats();
        }
        return instance;
    }

    public void onPageShown() {
        pageShown++;
        RuntimeData.getInstance().addStatisticalEvent("login_page", "shown");
    }

    public void onInputChanged() {
        inputChanges++;
    }
}
