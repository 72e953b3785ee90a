/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.gl.EglBase), which no registry serves: only the
 * handle of a shared EGL context that a camera hands to the view drawing its textures. No GL
 * context exists here.
 */
package io.agora.rtc.gl;

public abstract class EglBase {
    /** A shared EGL context, named by a handle. */
    public interface Context {
        long getNativeEglContext();
    }
}
