package c.y.l.m.chatinput.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * The chat screen's root that tells when the soft keyboard comes up or goes down: the window's
 * visible frame shrinks by more than a quarter of the screen while it is up. The listener hears
 * each change with the keyboard's height (0 when down).
 */
public class KeyboardCylLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible, int height);
    }

    private KeyboardListener listener;
    private boolean keyboardVisible;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    public KeyboardCylLayout(Context context) {
        super(context);
    }

    public KeyboardCylLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void checkKeyboard() {
        Rect frame = new Rect();
        getRootView().getWindowVisibleDisplayFrame(frame);
        int screenHeight = getRootView().getHeight();
        int keyboardHeight = screenHeight - frame.bottom;
        boolean visible = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (listener != null) {
                listener.onKeyboardChanged(visible, visible ? keyboardHeight : 0);
            }
        }
    }
}
