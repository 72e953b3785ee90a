package beauty;

import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc.mediaio.IVideoSink;

/**
 * The beauty camera as the live and beauty-setting screens use it: the local view it draws in,
 * the custom render it starts through VideoManager, the panel it listens to, and its state.
 */
public interface BeautyController {
    /** For an anchor: true when the camera has sent no frame for over a second (it is resumed). */
    boolean cameraReTryPermissions(boolean anchor);

    /** A new local view bound to the beauty camera, or null without a context. */
    SurfaceView createLocalSurfaceview();

    /** True when the beauty camera is not running, so it may be released. */
    boolean faceunityCameraIsReadyRelease();

    boolean isCameraUsedByOtherApp();

    /**
     * Starts the custom render of the beauty camera into sink. The values go on to
     * VideoManager.startCustomRender as (localUid, video muted, remote view, remote uid, mode).
     */
    void setFaceunityPreview(IVideoSink sink, int renderMode, boolean mirror, SurfaceView surfaceView, int zorder, int action);

    /** Lets the beauty panel (a com.faceunity.ui.BeautyControlView) drive the renderer. */
    void setOnFUControlListener(View beautyControlView);

    void switchFacingFont();

    void switchBeautyCamera();

    void start();

    void stop();
}
