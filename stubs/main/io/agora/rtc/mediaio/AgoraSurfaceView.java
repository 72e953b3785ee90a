/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.mediaio.AgoraSurfaceView), a renderer that no
 * registry serves: a plain SurfaceView that is a local video sink. It draws nothing; it keeps the
 * EGL context, buffer type and pixel format it was given and the state the engine put it in
 * (initialised, started, stopped, disposed).
 */
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.agora.rtc.gl.EglBase;

public class AgoraSurfaceView extends SurfaceView implements IVideoSink {
    public EglBase.Context sharedContext;
    public MediaIO.BufferType bufferType = MediaIO.BufferType.BYTE_ARRAY;
    public MediaIO.PixelFormat pixelFormat = MediaIO.PixelFormat.I420;
    public boolean initialized;
    public boolean started;
    public boolean disposed;

    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public AgoraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    @Override
    public boolean onInitialize() {
        initialized = true;
        return true;
    }

    @Override
    public boolean onStart() {
        started = true;
        return true;
    }

    @Override
    public void onStop() {
        started = false;
    }

    @Override
    public void onDispose() {
        disposed = true;
    }

    @Override
    public int getBufferType() {
        return bufferType.intValue();
    }

    @Override
    public int getPixelFormat() {
        return pixelFormat.intValue();
    }
}
