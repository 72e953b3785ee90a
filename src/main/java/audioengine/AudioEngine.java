/*
 * Keeps at most one AudioSession alive behind a lazily created singleton, and every method locks
 * on that instance. play stops the current session before starting the next. stopAll and release
 * clear current before stopping or destroying the old session, so a callback that asks isPlaying
 * during that call already gets false.
 */
package audioengine;

/**
 * The app's one clip player: a new clip stops the one playing before it.
 */
public class AudioEngine {
    private static AudioEngine instance;
    private AudioSession current;

    public static synchronized AudioEngine getInstance() {
        if (instance == null) {
            instance = new AudioEngine();
        }
        return instance;
    }

    public synchronized void play(String path, AudioSession.PlaybackEvents events) {
        stopAll();
        current = new AudioSession(path, events);
        current.start();
    }

    public synchronized void stopAll() {
        if (current != null) {
            AudioSession session = current;
            current = null;
            session.stop();
        }
    }

    public synchronized boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public synchronized void release() {
        if (current != null) {
            AudioSession session = current;
            current = null;
            session.destroy();
        }
    }
}
