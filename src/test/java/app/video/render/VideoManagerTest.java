/*
 * Checks the engine calls that VideoManager makes for the anchor and viewer roles, and for local
 * preview and release. The RtcEngine used here records each call as a string and exposes fields
 * for its state. Work happens off the test thread, so every check first waits with waitFor, which
 * also runs the main looper. Events records status callbacks as text. Each test ends by destroying
 * the singleton manager and waiting until the engine instance is gone, so the next test starts
 * from a fresh engine.
 */
package app.video.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.agora.rtc.RtcEngine;
import rtc.AgoraEventDispatcher;
import rtc.AgoraEventListener;
import rtc.AgoraStatusInfo;
import rtc.ImageLoader;
import rtc.SealDialog;

/** The video session's engine calls, in order, with the encoder settings of each role. */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /** Keeps every event as "status:code:msg". */
    static class Events implements AgoraEventListener {
        /**
         * Callbacks can arrive from the session thread while the test reads the list, hence the
         * synchronized list.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void agoraStatus(int status, int code, String msg) {
            seen.add(status + ":" + code + ":" + msg);
        }

        @Override
        public void agoraStatus(int status, int code, String msg, AgoraStatusInfo info) {
            // Passes the detailed form on to AgoraEventDispatcher with this listener; the tests
            // only look at what reaches the three-argument form.
            AgoraEventDispatcher.handleStatus(this, status, code, msg, info);
        }
    }

    /**
     * Polls every 5 ms for up to 5 s, idling the main looper each time so posted callbacks run. An
     * interrupt restores the flag and returns without asserting.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Each expected call appears in calls, in this order (other calls may come between). */
    public static void assertInOrder(List<String> calls, String... expected) {
        // Each match starts the next search just past it; for calls [a, x, b, a] and expected a,
        // b: a is found at 0, so at becomes 1, then b is found at index 1 of [x, b, a], so at
        // becomes 3.
        int at = 0;
        for (String call : expected) {
            int found = calls.subList(at, calls.size()).indexOf(call);
            assertTrue(call + " missing or out of order in " + calls, found >= 0);
            at += found + 1;
        }
    }

    @Before
    public void setUp() {
        // RuntimeData is a singleton that outlives a test, so it is initialized only once.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().init(context, new AppConfig());
        }
    }

    @After
    public void tearDown() {
        VideoManager.getInstance().destroy();
        // destroy finishes off the test thread, so the next test would otherwise see the old
        // engine.
        waitFor(() -> RtcEngine.getInstance() == null);
    }

    @Test
    public void anchorSetsUpTheChannelAndJoinsWith640x360At18Fps() {
        VideoManager manager = VideoManager.getInstance();
        // Role 1 is the anchor role per the test name; the engine is created during init, so the
        // session already holds it.
        manager.init("app-id", 1, events);
        RtcEngine engine = manager.session.rtcEngine;
        assertNotNull(engine);

        manager.setupChannel(new ImageLoader(1, true, false));
        manager.joinChannel(new SealDialog("live_7", 7, "key"));
        // The event text holds status 1, code 7 (the uid given in SealDialog) and the channel name
        // as msg.
        waitFor(() -> events.seen.contains("1:7:live_7"));

        List<String> calls = engine.getCalls();
        assertInOrder(calls, "create(app-id)", "enableVideo()", "setChannelProfile(1)", "setClientRole(1)",
                "isCameraAutoFocusFaceModeSupported()", "setCameraAutoFocusFaceModeEnabled(false)",
                "setCameraCapturerConfiguration(CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE,CAMERA_FRONT)",
                "muteLocalVideoStream(false)", "muteLocalAudioStream(false)", "enableLocalVideo(true)",
                "enableLocalAudio(true)", "adjustPlaybackSignalVolume(100)",
                "setDefaultAudioRoutetoSpeakerphone(true)", "setAudioProfile(2,3)");
        // the encoder is set on the session thread, before the join queued after it
        assertInOrder(calls, "setVideoEncoderConfiguration(640x360@18fps)", "joinChannel(live_7,7)");
        assertEquals(18, engine.encoderConfiguration.frameRate);
        assertEquals(1, engine.clientRole);
        assertTrue(manager.isLive());
        assertEquals(1, manager.getRole());
    }

    @Test
    public void viewerGets320x180At15AndSendsNothing() {
        VideoManager manager = VideoManager.getInstance();
        manager.init("app-id", 2, events);
        RtcEngine engine = manager.session.rtcEngine;

        manager.setupChannel(new ImageLoader(2, false, false));
        manager.joinChannel(new SealDialog("live_8", 9, "key"));
        waitFor(() -> events.seen.contains("1:9:live_8"));

        List<String> calls = engine.getCalls();
        assertInOrder(calls, "setClientRole(2)", "muteLocalVideoStream(true)", "muteLocalAudioStream(true)",
                "enableLocalVideo(false)", "enableLocalAudio(false)", "setAudioProfile(2,3)");
        assertInOrder(calls, "setVideoEncoderConfiguration(320x180@15fps)", "joinChannel(live_8,9)");
        assertEquals(320, engine.encoderConfiguration.dimensions.width);
        assertEquals(15, engine.encoderConfiguration.frameRate);
        assertTrue(engine.localVideoMuted);
        assertTrue(engine.localAudioMuted);
    }

    @Test
    public void localPreviewBindsTheViewThenStopsAndReleaseEndsTheEngine() {
        VideoManager manager = VideoManager.getInstance();
        // Initialized without a role.
        manager.init("app-id", events);
        RtcEngine engine = manager.session.rtcEngine;
        SurfaceView view = manager.createRendererView();
        assertNotNull(view);

        manager.startLocalPreview(view, 1, false);
        waitFor(() -> engine.previewing);
        // Binds the view to the local canvas, then restarts the preview with stop followed by
        // start.
        assertInOrder(engine.getCalls(), "setupLocalVideo(1)", "muteLocalVideoStream(false)", "stopPreview()",
                "startPreview()");
        assertEquals(view, engine.localCanvas.view);
        assertTrue(manager.session.previewing);

        manager.stopPreview();
        // Stopping the preview reports status 34 with code -1 and a null message.
        waitFor(() -> events.seen.contains("34:-1:null"));
        assertFalse(engine.previewing);
        assertFalse(manager.session.previewing);

        manager.release();
        // Release leaves the channel, then destroys the engine and clears the session's engine
        // reference.
        waitFor(() -> manager.session.released);
        assertTrue(engine.destroyed);
        assertNull(manager.session.rtcEngine);
        assertInOrder(engine.getCalls(), "startPreview()", "stopPreview()", "leaveChannel()", "destroy()");
    }
}
