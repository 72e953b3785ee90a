/*
 * Picks an integer result from feature lookups in a fixed order of precedence. A device
 * SessionFeature that applies to the session settings gives 1. Otherwise a DeviceResultFeature's
 * value is used, then the CameraResultFeature for the named camera, and finally 3.
 */
package app.camera;

import app.camera.compat.CharacteristicsHolder;
import app.camera.core.SessionSettings;

import app.camera.feature.CameraFeatures;
import app.camera.feature.CameraResultFeature;
import app.camera.feature.DeviceFeatures;
import app.camera.feature.DeviceResultFeature;
import app.camera.feature.SessionFeature;

public class ResultResolver {
    public int resolveResult(SessionSettings callback, String taskName, CharacteristicsHolder task) {
        SessionFeature sessionFeature = DeviceFeatures.get(SessionFeature.class);
        if (sessionFeature != null && sessionFeature.appliesTo(callback)) {
            return 1;
        } else {
            DeviceResultFeature deviceResult = DeviceFeatures.get(DeviceResultFeature.class);
            if (deviceResult != null) {
                return deviceResult.getResult();
            } else {
                // Reached only when neither device-level feature decides; the per-camera features
                // are looked up by taskName and the characteristics holder.
                CameraResultFeature cameraResult = CameraFeatures.get(taskName, task).get(CameraResultFeature.class);
                return cameraResult != null ? cameraResult.getResult() : 3;
            }
        }
    }
}
