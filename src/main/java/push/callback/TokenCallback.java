package push.callback;

/**
 * Receives the push token once a push service has registered the device.
 */
public interface TokenCallback {
    void onToken(String token);
}
