package floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

/**
 * Builds the app's floating windows through the FloatWindow library: create, set the view, size,
 * place, drag behaviour and tag, then build() shows it. hideByTag takes a window away (so its tag
 * may be used again). Must run on the main thread.
 */
public class FloatWindowBuilder {
    private final FloatWindow.B builder;
    private String tag;

    private FloatWindowBuilder(Context context) {
        builder = FloatWindow.with(context);
    }

    public static FloatWindowBuilder create(Context context) {
        return new FloatWindowBuilder(context);
    }

    public FloatWindowBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public FloatWindowBuilder setWidth(int width) {
        builder.setWidth(width);
        return this;
    }

    public FloatWindowBuilder setHeight(int height) {
        builder.setHeight(height);
        return this;
    }

    public FloatWindowBuilder setX(int x) {
        builder.setX(x);
        return this;
    }

    public FloatWindowBuilder setY(int y) {
        builder.setY(y);
        return this;
    }

    /** How the window may be dragged (a MoveType) and, when it slides to an edge, its margins. */
    public FloatWindowBuilder setMargin(int moveType, int slideLeftMargin, int slideRightMargin) {
        builder.setMoveType(moveType, slideLeftMargin, slideRightMargin);
        return this;
    }

    /** The animation of the slide to an edge. */
    public FloatWindowBuilder setAnimation(long duration, TimeInterpolator interpolator) {
        builder.setMoveStyle(duration, interpolator);
        return this;
    }

    /** Whether the window stays shown over the desktop and other apps. */
    public FloatWindowBuilder setDesktopShow(boolean show) {
        builder.setDesktopShow(show);
        return this;
    }

    public FloatWindowBuilder setTag(String tag) {
        this.tag = tag;
        builder.setTag(tag);
        return this;
    }

    /** Shows the window; a window still shown under the same tag is taken away first. */
    public void build() {
        if (tag != null) {
            hideByTag(tag);
        }
        builder.build();
    }

    public static void hideByTag(String tag) {
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) {
            FloatWindow.destroy(tag);
        }
    }
}
