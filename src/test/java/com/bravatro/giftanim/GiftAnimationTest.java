package com.bravatro.giftanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.svga.SVGAImageView;
import com.app.widget.MagicTextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import gift.GiftMessage;

/**
 * The gift layer: a controller bound to layout_gift_contain plays an SVGA gift with its banner
 * until the animation ends, shows plain gifts in rows and merges a repeated gift into its row.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationTest {
    private GiftAnimationController controller;
    private ViewGroup layer;

    @Before
    public void bind() {
        // Frames (animations) then run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
        activity.setContentView(layer);
        runFrames(16);
        controller = new GiftAnimationController(activity);
        assertTrue(controller.bindViews(layer));
    }

    @After
    public void release() {
        controller.release();
    }

    private static GiftMessage rose(int num, String svgaUrl) {
        return new GiftMessage().setSenderNickname("Alice").setSenderId(1).setReceiverNickname("Bob")
                .setReceiverId(2).setGiftName("Rose").setNum(num).setCount(num).setSvgaUrl(svgaUrl)
                .setFrom("room");
    }

    /** Moves the clock on by millis, a frame at a time. */
    private static void runFrames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs the main looper a frame at a time while the controller's timer thread ticks, until
     * done holds.
     */
    private static void tickUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            runFrames(16);
        }
    }

    @Test
    public void playsAnSvgaGiftWithItsBannerUntilTheAnimationEnds() throws Exception {
        controller.addGift(rose(3, "https://gifts.example/rose.svga"));
        SVGAImageView svga = layer.findViewById(R.id.svga_gift);
        GiftStreamerView streamer = layer.findViewById(R.id.gift_streamer_view);
        tickUntil(() -> svga.isAnimating());

        assertEquals(View.VISIBLE, svga.getVisibility());
        assertEquals(1, svga.getTag());
        assertEquals(View.VISIBLE, streamer.getVisibility());
        TextView content = streamer.findViewById(R.id.tv_content);
        assertEquals("Alice 送出 Rose x 3", content.getText().toString());
        assertTrue(controller.pendingSvgaUrls.isEmpty());

        // one loop of the movie, then the banner's exit animation
        runFrames(com.opensource.svgaplayer.SVGAImageView.LOOP_MILLIS + 100);
        assertFalse(svga.isAnimating());
        assertEquals(0, svga.getTag());
        runFrames(600);
        assertEquals(View.INVISIBLE, streamer.getVisibility());
    }

    @Test
    public void aRepeatedGiftMergesIntoItsRowAndTheRowFadesWhenItExpires() throws Exception {
        // Both wait in the queue: the first takes a row, the next tick adds the second's count.
        controller.addGift(rose(3, ""));
        controller.addGift(rose(5, ""));
        tickUntil(() -> controller.pendingGifts.isEmpty());
        GiftAnimView row = controller.findAnimView(rose(1, ""));
        assertNotNull(row);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tv_gift_sender)).getText().toString());
        assertEquals("送出 Rose", ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals(8, row.getAnimMessage().getCount());
        assertEquals("x8", ((MagicTextView) row.findViewById(R.id.mtv_gift_num)).getText().toString());

        // A gift arriving while its row shows is added to that row at once.
        controller.addGift(rose(2, ""));
        assertEquals("x10", ((MagicTextView) row.findViewById(R.id.mtv_gift_num)).getText().toString());

        // Once it has not changed for its show time, the row fades out and is free again.
        row.getAnimMessage().setUpdateTime(System.currentTimeMillis() - GiftAnimView.SHOW_MILLIS - 1);
        tickUntil(() -> row.getAnimMessage() == null);
        runFrames(500);
        assertEquals(View.INVISIBLE, row.getVisibility());
        assertNull(controller.findAnimView(rose(1, "")));
    }
}
