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

        // Mode 0 turns ZSL on and 1 turns it off; other modes leave the builder untouched, and
        // without ZslFeature nothing is set.
        switch (requestMode){
            case 0:
                builder.setOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.TRUE);
                break;
            case 1:
                builder.setOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.FALSE);
                break;
            default:
                break;

        }
    }
}
