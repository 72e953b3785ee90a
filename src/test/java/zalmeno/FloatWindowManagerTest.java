/*
 * Tests FloatWindowManager, the singleton that floats a voice room as a bubble over the app. setUp
 * initialises RuntimeData if needed, allows overlays and registers a fresh activity as current. It
 * then builds a room presenter and hands it to a new manager. tearDown destroys the bubble by tag,
 * clears the session, drops the singleton and drains the main looper, so no bubble, call or
 * manager carries over between tests. The tests cover showing the bubble, the close button, a tap
 * back into the room, and an incoming call.
 */
package zalmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.util.Util;
import com.module.lantaren.R;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.api.impl.AppController;
import lantaren.LantaRenPresenter;
import session.AppSession;

/**
 * The voice room's floating bubble shows over the app, a tap takes the user back into the
 * room, its close button leaves the room, and a call that comes in while the room floats ends
 * the room and shows the call.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    /**
     * The name under which the bubble is registered with FloatWindow; showBubble, the checks and
     * tearDown all look it up by it.
     */
    private static final String TAG = "floatwindow_voice_room";
    private final Application app = RuntimeEnvironment.getApplication();
    private SimpleCoreActivity front;
    private LantaRenPresenter presenter;

    @Before
    public void setUp() {
        // RuntimeData is a process-wide singleton that outlives a single test, so it is
        // initialised only while it has no context.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().init(app, new AppConfig());
        }
        // Robolectric's Settings shadow reports that the app may draw overlays.
        ShadowSettings.setCanDrawOverlays(true);
        front = Robolectric.buildActivity(SimpleCoreActivity.class).setup().get();
        // The banner test checks that its view was built with this activity as context.
        RuntimeData.getInstance().setCurrentActivity(front);
        Room room = new Room();
        room.setId(12);
        room.setName("night talk");
        presenter = new LantaRenPresenter(room);
        // Resets the singleton so getInstance builds a fresh manager for this test's presenter.
        FloatWindowManager.instance = null;
        FloatWindowManager.getInstance().setPresenter(presenter);
    }

    @After
    public void tearDown() {
        FloatWindow.destroy(TAG);
        AppSession.getInstance().clearSession();
        FloatWindowManager.instance = null;
        // Runs work still posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bubble must be registered under TAG as soon as requestFloatWindow returns; the assertion
     * fails fast otherwise.
     */
    private IFloatWindow showBubble() {
        FloatWindowManager.getInstance().requestFloatWindow();
        IFloatWindow window = FloatWindow.get(TAG);
        assertNotNull(window);
        return window;
    }

    @Test
    public void bubbleShowsOverTheAppAndKeepsTheRoom() {
        IFloatWindow window = showBubble();
        assertTrue(window.isShowing());
        // The bubble's width is 60 dp converted to pixels.
        assertEquals(Util.dip2px(60f), window.getView().getLayoutParams().width);
        assertTrue(FloatWindowManager.getInstance().isShowing);
        assertTrue(FloatWindowManager.getInstance().isActive());
        assertTrue(presenter.floating);
        // While floating, the presenter is stored under "voice_room_presenter"; the close test
        // expects that entry gone.
        assertSame(presenter, AppController.getInstance().getStoredValue("voice_room_presenter", false));
    }

    @Test
    public void closeButtonRemovesTheBubbleAndLeavesTheRoom() {
        IFloatWindow window = showBubble();
        // One click removes the bubble, clears and destroys the presenter, and drops the stored
        // entry.
        window.getView().findViewById(R.id.iv_window_close).performClick();

        assertNull(FloatWindow.get(TAG));
        assertFalse(window.isShowing());
        assertFalse(FloatWindowManager.getInstance().isActive());
        assertNull(FloatWindowManager.getInstance().presenter);
        assertFalse(presenter.floating);
        assertTrue(presenter.isDestroyed());
        assertNull(AppController.getInstance().getStoredValue("voice_room_presenter", false));
    }

    /** Goes through the app's router (AppNavigator.joinLantaRenById), which opens the room page. */
    @Test
    public void tapOnTheBubbleOpensTheRoom() {
        // The route into the room page is taken with camera and microphone granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        final boolean[] exited = {false};
        IFloatWindow window = showBubble();
        FloatWindowManager.getInstance().setExitCallback(() -> exited[0] = true);

        window.getView().performClick();
        // Runs work the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(exited[0]);
        assertNull(FloatWindow.get(TAG));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        // Matched by class-name suffix, since the room activity class is not referenced here.
        assertTrue(opened.getComponent().getClassName().endsWith(".LantaRenActivity"));
    }

    @Test
    public void callWhileFloatingEndsTheRoomAndShowsTheCall() {
        showBubble();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        // Both the dialog listener and the call subscription are registered before the call is
        // pushed.
        manager.registerDialogListener();
        manager.subscribeCallEvents();

        User lily = new User();
        lily.setId(99);
        lily.setNickname("Lily");
        AgoraDialog call = new AgoraDialog();
        call.setId(5);
        call.setAction("call");
        call.setType("video");
        call.setSender(lily);
        AppSession.getInstance().showAgoraDialog(call, false);
        shadowOf(Looper.getMainLooper()).idle();

        // the room ended at once; the banner was built on the main thread over the page in front
        assertNull(FloatWindow.get(TAG));
        assertNull(manager.presenter);
        assertTrue(presenter.isDestroyed());
        assertNotNull(manager.topView);
        assertTrue(manager.topView.isDialogShowing());
        // The banner uses the activity registered in setUp as its context.
        assertSame(front, manager.topView.getContext());
        TextView name = manager.topView.findViewById(com.bravatro.kiwi.R.id.tv_top_tip_name);
        assertEquals("Lily", name.getText().toString());
        assertTrue(AppSession.getInstance().isInCall());

        // 300 ms later the call's dialog shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertTrue(AppSession.getInstance().isAgoraDialogShowing());

        // the caller gives up: the dialog and the banner go
        AgoraDialog cancel = new AgoraDialog();
        // Same id as the call, so the cancel is matched to that call.
        cancel.setId(5);
        cancel.setAction("cancel");
        AppSession.getInstance().showAgoraDialog(cancel, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertFalse(manager.topView.isDialogShowing());
        // The banner is set to GONE rather than removed, so topView stays non-null.
        assertEquals(View.GONE, manager.topView.getVisibility());
        assertFalse(AppSession.getInstance().isInCall());
    }
}
