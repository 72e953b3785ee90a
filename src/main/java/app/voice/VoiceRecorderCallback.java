package app.voice;

/**
 * The one-to-one chat's hold-to-talk listener, told in its own words what the voice button
 * reports through RecordCallback: a permission asked for (the recording is cancelled), whether
 * recording may start, its start, its end with the clip, a cancel, an error or a message.
 */
public abstract class VoiceRecorderCallback implements RecordCallback {
    /** True when the permission is missing and was asked for: no recording now. */
    public abstract boolean onCheckPermission();

    public abstract boolean onCheckCanRecord();

    public abstract void onRecordFinish(String path, long duration);

    public abstract void onRecordError(String msg);

    public abstract void onRecordPrepared();

    public abstract void onRecordIdle();

    public abstract void onRecordStop();

    public abstract void onRecordMessage(String msg);

    @Override
    public boolean isCancelable() {
        return onCheckPermission();
    }

    @Override
    public boolean isReady() {
        return onCheckCanRecord();
    }

    @Override
    public void onRecordSuccess() {
        onRecordPrepared();
    }

    @Override
    public void onRecordFinished(String path, long duration) {
        onRecordFinish(path, duration);
    }

    @Override
    public void onRecordTooShort() {
        onRecordCancel();
    }

    @Override
    public void onPlay(String error) {
        onRecordError(error);
    }

    @Override
    public void onStopPlay(String tip) {
        onRecordMessage(tip);
    }

    @Override
    public void onRecordEnd() {
        onRecordStop();
    }
}
