package com.heytap.msp.push.mode;

/**
 * Stand-in for HeyTap's push SDK, which is not served: a message the push service delivers; its
 * type tells which kind (4103 is a data message).
 */
public abstract class BaseMode {
    public abstract int getType();
}
