package onekey;

/**
 * Stand-in for the carrier one-key sign-in service, which cannot be had here: its pre-login
 * never succeeds, so preLoginReady stays false and the one-key button stays hidden.
 */
public class SealDialog {
    private static final SealDialog INSTANCE = new SealDialog();

    public boolean preLoginReady;

    public static SealDialog getInstance() {
        return INSTANCE;
    }
}
