/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.FloatWindow, yhaolpz/FloatWindow 1.0.9), a
 * floating-window library that no registry serves. As the library does, build() puts the view in
 * an overlay window of the WindowManager at the size and place given, under its tag (one window
 * per tag); destroy(tag) takes it away. Drag, slide and the move animation are not played: the
 * move type, margins and animation are kept as given. Every call is recorded (getCalls) so that
 * what the app asked can be read back. Windows must be built and removed on the main thread.
 */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * with() hands out a builder B whose setters only store values. build() claims the tag in the
 * shared windows map under the class lock before it adds the view, so a second build of that tag
 * throws even while the first is still being shown. destroy(tag) drops the map entry first and
 * only then hides, so get(tag) gives null from that point on. A Window's show() and hide() do
 * nothing when it is already in that state.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, Window> windows = new LinkedHashMap<>();
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private FloatWindow() {
    }

    public static B with(Context context) {
        record("with");
        return new B(context);
    }

    public static IFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    public static synchronized IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static void destroy(String tag) {
        Window window;
        synchronized (FloatWindow.class) {
            window = windows.remove(tag);
        }
        record("destroy(" + tag + ")");
        if (window != null) {
            window.hide();
        }
    }

    /** Every call made on the library, in order, such as "build(tag)" or "destroy(tag)". */
    public static List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private static void record(String call) {
        calls.add(call);
    }

    public static class B {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        int moveType = MoveType.slide;
        int slideLeftMargin;
        int slideRightMargin;
        long duration = 300;
        TimeInterpolator interpolator;
        boolean desktopShow;
        String tag = DEFAULT_TAG;

        B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType) {
            return setMoveType(moveType, 0, 0);
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Shows the window; as in the library, a second window under a tag in use is refused. */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            Window window;
            synchronized (FloatWindow.class) {
                if (windows.containsKey(tag)) {
                    throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
                }
                window = new Window(this);
                windows.put(tag, window);
            }
            record("build(" + tag + "," + width + "x" + height + "@" + x + "," + y + ")");
            window.show();
        }
    }

    /** A window in the WindowManager's overlay layer. */
    static class Window extends IFloatWindow {
        final B b;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;
        boolean showing;

        Window(B b) {
            this.b = b;
            this.windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params = new WindowManager.LayoutParams(b.width, b.height, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = b.x;
            params.y = b.y;
        }

        @Override
        public void show() {
            if (showing) {
                return;
            }
            windowManager.addView(b.view, params);
            showing = true;
            record("show(" + b.tag + ")");
        }

        @Override
        public void hide() {
            if (!showing) {
                return;
            }
            windowManager.removeView(b.view);
            showing = false;
            record("hide(" + b.tag + ")");
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public int getX() {
            return params.x;
        }

        @Override
        public int getY() {
            return params.y;
        }

        @Override
        public View getView() {
            return b.view;
        }

        public int getMoveType() {
            return b.moveType;
        }

        public long getMoveDuration() {
            return b.duration;
        }

        public boolean isDesktopShow() {
            return b.desktopShow;
        }
    }
}
