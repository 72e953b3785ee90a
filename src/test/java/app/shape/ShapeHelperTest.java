/*
 * Checks how ShapeHelper and AnsenTextView turn shape settings, taken from a ShapeConfig or from
 * XML attributes, into drawables. The settings cover solid and gradient fills, corner radii,
 * pressed and selected colors, and a stroke on one side. Backgrounds come back as a
 * StateListDrawable whose current layer follows the view's state, so each test reads getCurrent()
 * after changing that state.
 */
package app.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ansen.shape.AnsenTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shapeconfig.ShapeConfig;

@RunWith(RobolectricTestRunner.class)
public class ShapeHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts without a check, so a background that is not a GradientDrawable fails the test with a
     * ClassCastException.
     */
    private static int color(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void ansenTextViewTakesItsShapeFromXmlAndFollowsSelection() {
        // Builds the attributes a layout would pass; the "8px" radius comes back as a corner
        // radius of exactly 8f.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.bravatro.assemble.R.attr.solid_color, "#ff0000ff")
                .addAttribute(com.bravatro.assemble.R.attr.select_solid_color, "#ffff0000")
                .addAttribute(com.bravatro.assemble.R.attr.corners_radius, "8px")
                .addAttribute(com.bravatro.assemble.R.attr.select_text_color, "#ff00ff00")
                .build();
        AnsenTextView view = new AnsenTextView(context, attrs);
        // The view is not selected yet, so the current state drawable is the normal one.
        Drawable normal = ((StateListDrawable) view.getBackground()).getCurrent();
        assertEquals(0xff0000ff, color(normal));
        assertEquals(8f, ((GradientDrawable) normal).getCornerRadius(), 0);

        // After DO7(true, true) the view shows its select variants: the red fill and the green
        // text color.
        view.DO7(true, true);
        assertEquals(0xffff0000, color(((StateListDrawable) view.getBackground()).getCurrent()));
        assertEquals(0xff00ff00, view.getCurrentTextColor());
    }

    @Test
    public void pressedStyleAddsAPressedState() {
        ShapeConfig config = new ShapeConfig();
        config.solidColor = 0xff111111;
        config.pressedSolidColor = 0xff222222;
        View view = new View(context);
        // Setting a pressed color makes the background a state list, with the pressed fill used
        // only while the view is pressed.
        ShapeHelper.applyToView(view, config);
        StateListDrawable states = (StateListDrawable) view.getBackground();
        view.setPressed(true);
        assertEquals(0xff222222, color(states.getCurrent()));
        view.setPressed(false);
        assertEquals(0xff111111, color(states.getCurrent()));
    }

    @Test
    public void gradientNeedsBothEndsAndCornerRadiiWin() {
        ShapeConfig config = new ShapeConfig();
        config.startColor = 0xff000001;
        // A start color without an end color is not enough for a gradient, so the solid color is
        // used.
        config.solidColor = 0xff000003;
        config.topLeftRadius = 4;
        config.cornersRadius = 9;
        GradientDrawable solid = ShapeHelper.createGradientDrawable(config);
        assertEquals(0xff000003, solid.getColor().getDefaultColor());
        // The per-corner radius wins over cornersRadius 9; the array holds x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, so only the first pair is 4.
        assertArrayEquals(new float[]{4, 4, 0, 0, 0, 0, 0, 0}, solid.getCornerRadii(), 0);

        config.endColor = 0xff000002;
        // Orientation code 3 maps to TOP_BOTTOM and maps back to 3; an unknown code such as 42
        // falls back to LEFT_RIGHT.
        config.colorOrientation = 3;
        GradientDrawable gradient = ShapeHelper.createGradientDrawable(config);
        assertArrayEquals(new int[]{0xff000001, 0xff000002}, gradient.getColors());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, gradient.getOrientation());
        assertEquals(3, ShapeHelper.orientationToInt(ShapeHelper.intToOrientation(3)));
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, ShapeHelper.intToOrientation(42));
    }

    @Test
    public void strokeDirectionInsetsTheOtherSides() {
        ShapeConfig config = new ShapeConfig();
        config.strokeColor = 0xff000000;
        // The 3.6 stroke width becomes an inset of -3, not -4.
        config.strokeWidth = 3.6f;
        config.strokeDirection = Gravity.BOTTOM;
        LayerDrawable layers = (LayerDrawable) ((StateListDrawable) ShapeHelper.createStateDrawable(config)).getCurrent();
        // The left, top and right edges are pushed 3 px outside the bounds, so only the bottom
        // stroke (Gravity.BOTTOM) stays visible.
        assertEquals(-3, layers.getLayerInsetLeft(0));
        assertEquals(-3, layers.getLayerInsetTop(0));
        assertEquals(-3, layers.getLayerInsetRight(0));
        assertEquals(0, layers.getLayerInsetBottom(0));
        assertTrue(layers.getDrawable(0) instanceof GradientDrawable);
    }
}
