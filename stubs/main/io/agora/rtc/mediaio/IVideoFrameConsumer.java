/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.mediaio.IVideoFrameConsumer), which no registry
 * serves: what a custom video source hands its frames to.
 */
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
