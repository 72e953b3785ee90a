/*
 * Opens the red-packet rain activity, waits until its renderer holds falling gifts, and sends a
 * single ACTION_DOWN at the centre of the first gift's bounds. That tap removes the gift from
 * renderer.gifts and raises the page's caught count to 1. Once 32 seconds of clock have passed,
 * the page finishes and toasts the total caught.
 */
package daldevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.model.protocol.bean.InterAction;
import com.bravatro.assemble.activity.CylRedpacketRainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import host.AppHost;

/** The gift rain page: packets fall, a tapped one counts, the countdown ends the rain. */
@RunWith(RobolectricTestRunner.class)
public class GiftRainTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void tapsCountUntilTheCountdownEnds() {
        host.signIn("13700000011");
        ApiProvider.getApiRegistry().openRedPacketRain(new InterAction());
        host.settle();
        CylRedpacketRainActivity page = (CylRedpacketRainActivity) host.front();
        DaldeVoView rain = page.rainView;
        // Both conditions are needed: the texture view must be shown, and at least one gift must
        // exist, before gifts.get(0) can be read.
        host.waitFor(() -> rain.textureView.getVisibility() == View.VISIBLE && !rain.renderer.gifts.isEmpty());
        DaldeVoRenderer.Gift gift = rain.renderer.gifts.get(0);
        int before = rain.renderer.gifts.size();
        // Only a down event is sent, with no up, and it alone must count the catch.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, gift.bounds.centerX(), gift.bounds.centerY(), 0);
        rain.textureView.dispatchTouchEvent(down);
        assertEquals(1, page.caught);
        assertEquals(before - 1, rain.renderer.gifts.size());
        assertTrue(rain.countdownText.getText().toString().startsWith("倒计时: "));
        // the countdown line starts below the page's title, not over it
        int[] title = new int[2];
        int[] countdown = new int[2];
        page.titleView.getLocationInWindow(title);
        rain.countdownText.getLocationInWindow(countdown);
        // The title's top plus its baseline marks where its text sits, and the countdown's top
        // must be at or below that point.
        assertTrue(title[1] + page.titleView.getBaseline() <= countdown[1]);
        // 32 000 ms carries the clock past the countdown. settle() then lets the finish and the
        // toast take place.
        host.advance(32_000);
        host.settle();
        assertTrue(page.isFinishing());
        assertEquals("抢到1个红包", ShadowToast.getTextOfLatestToast());
    }
}
