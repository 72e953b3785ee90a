/*
 * Plain JUnit checks of the image scale calculator. From a view size, an image size and a
 * ScaleType it computes x and y scales, x and y offsets, and whether width set the scale. All of
 * these are read back through getters after computeMatrix. One calculator serves a whole test, so
 * each call overwrites the last result, unless the call is refused. The object pool for points is
 * checked for capacity, duplicates and order.
 */
package app.image.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView.ScaleType;

import org.junit.Test;

public class ImageScaleCalculatorTest {
    private final ImageScaleCalculator calc = new ImageScaleCalculator();

    private void check(ScaleType type, float sx, float sy, float ox, float oy, boolean byWidth) {
        // a wide 200x100 image in a 100x100 view
        calc.computeMatrix(100, 100, 200, 100, type);
        assertEquals(type + " scaleX", sx, calc.getScaleX(), 1e-4);
        assertEquals(type + " scaleY", sy, calc.getScaleY(), 1e-4);
        assertEquals(type + " offsetX", ox, calc.getOffsetX(), 1e-4);
        assertEquals(type + " offsetY", oy, calc.getOffsetY(), 1e-4);
        assertEquals(type + " byWidth", byWidth, calc.isScaleByWidth());
    }

    @Test
    public void computesEachScaleType() {
        // Take a 200x100 image in a 100x100 view. CENTER keeps scale 1 and shifts x by (100-200)/2
        // = -50. CENTER_CROP also lands on scale 1, since a height of 100 already fills the view,
        // and it gets the same -50.
        check(ScaleType.CENTER, 1, 1, -50, 0, false);
        check(ScaleType.CENTER_CROP, 1, 1, -50, 0, false);
        // Fitting by width gives 100/200 = 0.5, which makes the image 100x50. Centring gives a y
        // offset of (100-50)/2 = 25, FIT_START puts it at 0, and FIT_END at 100-50 = 50.
        check(ScaleType.CENTER_INSIDE, 0.5f, 0.5f, 0, 25, true);
        check(ScaleType.FIT_CENTER, 0.5f, 0.5f, 0, 25, true);
        check(ScaleType.FIT_START, 0.5f, 0.5f, 0, 0, true);
        check(ScaleType.FIT_END, 0.5f, 0.5f, 0, 50, true);
        // FIT_XY scales each axis alone, 0.5 and 1, so byWidth is false. MATRIX reads back here as
        // 0.5 with no offsets.
        check(ScaleType.FIT_XY, 0.5f, 1, 0, 0, false);
        check(ScaleType.MATRIX, 0.5f, 0.5f, 0, 0, true);
    }

    @Test
    public void smallImageIsOnlyCentredInsideAndZeroSizeKeepsTheLastResult() {
        // A 40x20 image already fits, so CENTER_INSIDE keeps scale 1 and only centres it:
        // (100-40)/2 = 30 and (100-20)/2 = 40.
        calc.computeMatrix(100, 100, 40, 20, ScaleType.CENTER_INSIDE);
        assertEquals(1f, calc.getScaleX(), 0);
        assertEquals(30f, calc.getOffsetX(), 0);
        assertEquals(40f, calc.getOffsetY(), 0);
        // A zero view width is refused, so the offsets from the call before stay in place.
        calc.computeMatrix(0, 100, 40, 20, ScaleType.FIT_XY);
        assertEquals(30f, calc.getOffsetX(), 0);
    }

    @Test
    public void poolHandsBackTheLastReleasedAndRefusesDuplicates() {
        // With capacity 1, the first release fills the pool. A second, distinct point is then
        // turned away with false, and releasing the pooled point again throws.
        ObjectPool<DoublePoint> pool = new ObjectPool<>(1);
        DoublePoint point = new DoublePoint(3, 4, 2, 2);
        assertEquals(3.0, point.getOffsetX(), 0);
        assertEquals(4.0, point.getOffsetY(), 0);
        assertTrue(pool.release(point));
        assertFalse(pool.release(new DoublePoint(0, 0, 1, 1)));
        try {
            pool.release(point);
            throw new AssertionError("expected a refusal");
        } catch (IllegalStateException expected) {
            // already pooled
        }
        // acquire hands back the pooled point itself, then null once the pool is empty.
        assertSame(point, pool.acquire());
        assertNull(pool.acquire());
    }
}
