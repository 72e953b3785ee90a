/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.PermissionListener, yhaolpz/FloatWindow), which no
 * registry serves: the answer to an overlay-permission request.
 */
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
