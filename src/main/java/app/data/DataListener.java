package app.data;

/**
 * Receives a result from a page or dialog that was opened for it; returns whether it was handled.
 */
public interface DataListener {
    boolean onResult(Object obj);

    /** A failure instead of a result; most listeners ignore it. */
    default void onError(Object error) {
    }
}
