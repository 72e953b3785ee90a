/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.mediaio.IVideoSink), which no registry serves: a
 * custom local renderer that the engine initialises, starts and stops with the preview.
 */
package io.agora.rtc.mediaio;

public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();
}
