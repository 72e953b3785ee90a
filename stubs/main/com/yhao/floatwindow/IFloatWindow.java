/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.IFloatWindow, yhaolpz/FloatWindow), which no
 * registry serves: one floating window.
 */
package com.yhao.floatwindow;

import android.view.View;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract int getX();

    public abstract int getY();

    public abstract View getView();
}
