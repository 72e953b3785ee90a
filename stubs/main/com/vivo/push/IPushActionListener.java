package com.vivo.push;

/**
 * Stand-in for vivo's push SDK, which is not served: told when push is switched on (0 = done).
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
