/*
 * Returns the sizes the device's SizeFeature reports for the stored camera id and an image format,
 * or a new empty list when the device has no SizeFeature.
 */
package app.camera;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import app.camera.feature.DeviceFeatures;
import app.camera.feature.SizeFeature;

public class SupportedSizeProvider {
    public final String cameraId;

    public SupportedSizeProvider(String cameraId) {
        this.cameraId = cameraId;
    }

    public List<Size> getSupportedSizes(int format){
        SizeFeature sizeFeature = DeviceFeatures.get(SizeFeature.class);
        if (sizeFeature == null) {
            return new ArrayList<>();
        }
        return sizeFeature.getSizes(this.cameraId, format);
    }
}
