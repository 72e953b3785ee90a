/*
 * Tests the beauty-setting page against VideoManager's session and its RtcEngine. With camera and
 * audio permissions granted, the delayed permission request starts a preview. The test checks that
 * the container holds the engine's surface view, that engine calls happen in order and that camera
 * frames reach both the engine and the FURenderer. Back stops the preview, and the page finishes
 * only later, while destroy saves the beauty panel once and releases the session. Without
 * permissions, back finishes the page at once.
 */
package com.faceunity.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.video.render.VideoManagerTest.assertInOrder;
import static app.video.render.VideoManagerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.faceunity.FURenderer;
import com.faceunity.R;
import com.faceunity.app.presenter.BeautyOptionsSettingPresenter;
import com.faceunity.ui.BeautyControlView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.video.render.VideoManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * The beauty-setting page previews the beauty camera through the engine; back stops the
 * preview and the page closes when the preview-stopped event arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyOptionsSettingActivityTest {
    /**
     * The application is used only to grant permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        VideoManager.getInstance().destroy();
        // This waits until no RtcEngine instance remains, so the next test never sees the previous
        // engine.
        waitFor(() -> RtcEngine.getInstance() == null);
    }

    @Test
    public void previewsTheBeautyCameraAndClosesOnceThePreviewStopped() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<BeautyOptionsSettingActivity> controller =
                Robolectric.buildActivity(BeautyOptionsSettingActivity.class).setup();
        BeautyOptionsSettingActivity activity = controller.get();

        // the permission request runs 300 ms after the page starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Session, engine and the previewing flag are checked in that order, so each later part is
        // read only once the earlier one exists.
        waitFor(() -> VideoManager.getInstance().session != null
                && VideoManager.getInstance().session.rtcEngine != null
                && VideoManager.getInstance().session.rtcEngine.previewing);
        RtcEngine engine = VideoManager.getInstance().session.rtcEngine;

        RelativeLayout container = activity.findViewById(R.id.video_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AgoraSurfaceView);
        // assertInOrder checks that these calls occur in this order in the engine's call log.
        assertInOrder(engine.getCalls(), "setVideoSource(FuTextureCamera)", "setLocalVideoRenderer(AgoraSurfaceView)",
                "setupLocalVideo(1)", "muteLocalVideoStream(false)", "startPreview()");
        // The identity comparison shows the engine's local canvas holds the very view placed in
        // the container.
        assertTrue(engine.localCanvas.view == container.getChildAt(0));

        // the camera started and its frame went through the renderer to the engine
        BeautyOptionsSettingPresenter presenter = (BeautyOptionsSettingPresenter) activity.getPresenter();
        // The engine counting received frames shows the camera output travelled through the
        // renderer.
        waitFor(() -> engine.framesReceived > 0);
        assertFalse(presenter.getAnchorImp().faceunityCameraIsReadyRelease());
        BeautyControlView panel = activity.findViewById(R.id.beauty_control_view);
        assertTrue(panel.listener instanceof FURenderer);
        assertTrue(((FURenderer) panel.listener).framesDrawn > 0);

        activity.findViewById(R.id.iv_title_back).performClick();
        // isFinishing is still false right after the click and turns true only later, so closing
        // waits on something that happens afterwards.
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
        assertInOrder(engine.getCalls(), "startPreview()", "stopPreview()");

        controller.pause().stop().destroy();
        // Destroying the page saves the beauty panel exactly once.
        assertEquals(1, panel.saveCount);
        waitFor(() -> VideoManager.getInstance().session.released);
        assertTrue(engine.destroyed);
    }

    @Test
    public void withoutPermissionBackClosesAtOnce() {
        // No permissions are granted here, so no preview starts and back finishes synchronously.
        ActivityController<BeautyOptionsSettingActivity> controller =
                Robolectric.buildActivity(BeautyOptionsSettingActivity.class).setup();
        BeautyOptionsSettingActivity activity = controller.get();
        activity.findViewById(R.id.iv_title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
