/*
 * Reads the FPS range once from the FpsRangeFeature in the given FeatureSet. applyFpsRange then
 * writes it as the auto-exposure target FPS range on each builder it is given.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import app.camera.core.FeatureSet;
import app.camera.feature.FpsRangeFeature;
import app.camera.options.CameraOptions;

public class FpsRangeConfigurator {
    public final Range<Integer> fpsRange;

    public FpsRangeConfigurator(FeatureSet callback){
        FpsRangeFeature config = callback.get(FpsRangeFeature.class);
        // Null when the feature is absent, and then applyFpsRange sets nothing.
        fpsRange = config == null ? null:config.getFpsRange();
    }

    public void applyFpsRange(CameraOptions.Builder builder) {
        if (fpsRange != null){
            builder.setOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }
}
