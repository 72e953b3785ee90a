/*
 * Static shortcuts that read the config or the operations from a CameraComponent.
 */
package app.camera.core;

public final class CameraConfigAccessors {

    public static ConfigTypes.CameraConfig getCameraConfig(CameraComponent cameraComponent) {
        return cameraComponent.getCameraConfig();
    }

    public static ConfigTypes.CameraOperations getCameraOperations(CameraComponent cameraComponent) {
        return cameraComponent.getOperations();
    }
}
