/*
 * Callbacks for audio readiness, loading with a duration, progress, stop and failure, plus a
 * boolean canPlay check.
 */
package audio.play;

public interface AudioEventListener {

    void onReady();

    void onLoaded(String string, long duration);

    void onProgressChanged(int progress);

    void onStop();

    void onFailure(String string);

    boolean canPlay();
}
