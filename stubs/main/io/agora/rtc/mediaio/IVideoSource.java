/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.mediaio.IVideoSource), which no registry serves: a
 * custom video source (such as a beauty camera) that the engine initialises, starts and stops.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
