package password;

import com.app.model.form.Form;

/**
 * What the youth-mode password page is opened with, and where its flow stands: set a password
 * (SETUP_FIRST, SETUP_CONFIRM), change it (VERIFY_OLD, NEW_FIRST, NEW_CONFIRM) or close youth
 * mode with it (CLOSE_VERIFY). password holds the hash of the first entry until it is confirmed.
 */
public class PasswordState extends Form {
    public static final int SETUP_FIRST = 1;
    public static final int SETUP_CONFIRM = 2;
    public static final int VERIFY_OLD = 3;
    public static final int NEW_FIRST = 4;
    public static final int NEW_CONFIRM = 5;
    public static final int CLOSE_VERIFY = 6;

    public int state;
    public String password;

    public PasswordState() {
    }

    public PasswordState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
