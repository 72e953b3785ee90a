package callreject;

/** Told when the user refuses a call. */
public interface CallRejectHandler {
    void onReject();
}
