/*
 * Declares the hooks a voice recording control calls: two queries, isReady and isCancelable, plus
 * notices for each recording outcome and for playing or stopping a recorded file by path.
 */
package app.voice;

public interface RecordCallback {
    public void onRecordStart();

    public boolean isCancelable();

    public void onRecordReset();

    public boolean isReady();

    public void onRecordSuccess();

    public void onRecordFinished(String path, long duration);

    public void onRecordTooShort();

    public void onRecordCancel();

    public void onPlay(String path);

    public void onStopPlay(String path);

    public void onRecordEnd();
}
