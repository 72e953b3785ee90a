package recorder;

import app.voice.RecordCallback;

/**
 * A page's hold-to-talk listener in the input bar's words: checkPermission (true when it had to
 * ask, so recording waits), isRecordAllowed (false during a call), and the recording's end
 * (finished, too short, cancelled, an error). The input bar's RecordCallback calls map onto it.
 */
public interface RecordListener extends RecordCallback {
    void onTooShort();

    boolean checkPermission();

    void onReady();

    void onFinished(String filePath, long duration);

    void onError(String msg);

    void onRecordMessage(String message);

    boolean isRecordAllowed();

    void onCancel();

    void onRecordProgress(long time);

    @Override
    default boolean isCancelable() {
        return !isRecordAllowed();
    }

    @Override
    default boolean isReady() {
        return !checkPermission();
    }

    @Override
    default void onRecordSuccess() {
        onReady();
    }

    @Override
    default void onRecordFinished(String path, long duration) {
        onFinished(path, duration);
    }

    @Override
    default void onRecordTooShort() {
        onTooShort();
    }

    @Override
    default void onRecordCancel() {
        onCancel();
    }

    /** The input bar reports a refusal (no focus, no permission) through onPlay. */
    @Override
    default void onPlay(String message) {
        onRecordMessage(message);
    }

    @Override
    default void onStopPlay(String message) {
        onRecordMessage(message);
    }
}
