package app.camera.core;

/**
 * A vendor push channel that the device may offer.
 */
public interface PushChannel {
    boolean isSupported();
}
