/*
 * Robolectric tests for two views: a step-by-step guide overlay that highlights views one after
 * another and then removes itself, and a rain view that hides once its drops have fallen away.
 * activityWith gives each test a real activity whose views already have bounds. RobolectricHolder
 * supplies the application context used to create views before any activity exists.
 */
package com.app.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.view.RainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import guide.GuideComponent;

@RunWith(RobolectricTestRunner.class)
public class GuideAndSmallViewsTest {

    /**
     * Each view gets fixed 200x100 params inside a FrameLayout. The explicit measure and layout at
     * 1080x1920 give every child real bounds at once, without waiting for a frame.
     */
    private Activity activityWith(View... views) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        for (View v : views) {
            root.addView(v, new FrameLayout.LayoutParams(200, 100));
        }
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void guideStepsThroughHighlightsAndDismisses() {
        View a = new View(RobolectricHolder.ctx()), b = new View(RobolectricHolder.ctx());
        Activity activity = activityWith(a, b);
        // A one-element array lets the lambda below set the flag, since a captured local must be
        // effectively final.
        final boolean[] dismissed = {false};
        GuideBuilder builder = new GuideBuilder(activity);
        // The second highlight passes Circle for itself, while setShape sets Rectangle. The check
        // on viewInfos index 1 shows the per-highlight shape wins.
        builder.addHighlight(a, new GuideComponent(R.layout.guide_birthday, R.id.iv_point))
                .addHighlight(b, new GuideComponent(R.layout.guide_birthday), HighlightShape.Circle)
                .setShape(HighlightShape.Rectangle)
                .setOnDismissListener(() -> dismissed[0] = true)
                .enableAutoNext();
        builder.showGuide();
        GuideView guide = builder.guideView;
        assertSame(activity.getWindow().getDecorView(), guide.getParent());
        assertTrue(builder.isShowing());
        assertEquals(1, guide.getChildCount());
        assertEquals(HighlightShape.Circle, guide.viewInfos.get(1).shape);
        // With auto-next on, the first click moves currentIndex from 0 to 1. The second click
        // passes the last step, calls the dismiss listener and detaches the guide from the decor
        // view.
        guide.performClick();
        assertEquals(1, guide.currentIndex);
        assertFalse(dismissed[0]);
        guide.performClick();
        assertTrue(dismissed[0]);
        assertNull(guide.getParent());
    }

    @Test
    public void rainFallsOutOfSightAndHides() {
        RainView rain = new RainView(RobolectricHolder.ctx());
        activityWith(rain);
        // This lays the rain out again at 400x300, overriding the 200x100 it got from
        // activityWith, so it matches the canvas below.
        rain.layout(0, 0, 400, 300);
        rain.setRunning(true);
        // Starting the rain creates 15 drops.
        assertEquals(15, rain.drops.size());
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // The loop is capped at 100 draws, so a rain that never hides fails the assertion instead
        // of looping forever. Each draw advances the drops.
        for (int i = 0; i < 100 && rain.getVisibility() == View.VISIBLE; i++) {
            rain.draw(canvas);
        }
        assertEquals(View.GONE, rain.getVisibility());
        assertTrue(rain.drops.isEmpty());
    }

    static class RobolectricHolder {
        static android.content.Context ctx() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
