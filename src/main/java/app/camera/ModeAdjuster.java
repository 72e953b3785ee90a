/*
 * Maps mode 2 to 1 when the device has a ModeFeature; any other mode passes through unchanged.
 */
package app.camera;

import app.camera.feature.DeviceFeatures;
import app.camera.feature.ModeFeature;

public class ModeAdjuster {
    public int adjustMode(int mode){
        ModeFeature adjuster = (ModeFeature) DeviceFeatures.get(ModeFeature.class);
        return adjuster != null && mode == 2?1:mode;
    }
}
