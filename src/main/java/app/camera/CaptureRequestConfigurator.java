package app.camera;

import android.annotation.SuppressLint;
import android.hardware.camera2.CaptureRequest;

import app.camera.feature.DeviceFeatures;
import app.camera.feature.ZslFeature;
import app.camera.options.CameraOptions;

public class CaptureRequestConfigurator {
    @SuppressLint("NewApi")
    public void applyZslMode(int requestMode, CameraOptions.Builder builder){
        ZslFeature config = (ZslFeature) DeviceFeatures.get(ZslFeature.class);
        if (config == null ){
            return;
        }

        // Mode 0 (maximize quality) turns ZSL off and 1 (minimize latency) turns it on; other
        // modes leave the builder untouched, and without ZslFeature nothing is set.
        switch (requestMode){
            case 0:
                builder.setOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.FALSE);
                break;
            case 1:
                builder.setOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.TRUE);
                break;
            default:
                break;

        }
    }
}
