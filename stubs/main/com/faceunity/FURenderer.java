/*
 * Stand-in for FaceUnity's renderer (com.faceunity.FURenderer, FaceUnity Nama), a native beauty
 * renderer that no registry serves. It draws nothing: each frame comes back as the texture it was
 * given. It records what it gets (surface created and destroyed, camera changes, frames drawn) and
 * keeps the beauty levels the panel sets.
 */
package com.faceunity;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class FURenderer implements OnFUControlListener {
    /** Set by initBeautyParameter: the levels a new renderer starts from. */
    public static final Map<String, Float> DEFAULT_LEVELS = new LinkedHashMap<>();
    public static boolean beautyParameterInitialized;

    public final Context context;
    public final int maxFaces;
    public final int inputTextureType;
    public final Map<String, Float> levels = new LinkedHashMap<>();
    public boolean surfaceCreated;
    public int framesDrawn;
    public int cameraId = -1;
    public int cameraOrientation;

    private FURenderer(Builder builder) {
        this.context = builder.context;
        this.maxFaces = builder.maxFaces;
        this.inputTextureType = builder.inputTextureType;
        synchronized (DEFAULT_LEVELS) {
            levels.putAll(DEFAULT_LEVELS);
        }
    }

    /** Loads the default beauty levels (the SDK reads them from its bundle). */
    public static void initBeautyParameter() {
        synchronized (DEFAULT_LEVELS) {
            DEFAULT_LEVELS.put("blur", 0.7f);
            DEFAULT_LEVELS.put("color", 0.3f);
            DEFAULT_LEVELS.put("red", 0.3f);
            DEFAULT_LEVELS.put("eye_enlarge", 0.4f);
            DEFAULT_LEVELS.put("cheek_thinning", 0.4f);
            beautyParameterInitialized = true;
        }
    }

    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
    }

    /** Draws the beauty effect on a camera frame; here the frame's texture comes back unchanged. */
    public int onDrawFrame(byte[] cameraNV21Byte, int texture, int width, int height) {
        framesDrawn++;
        return texture;
    }

    public void onCameraChange(int cameraId, int orientation) {
        this.cameraId = cameraId;
        this.cameraOrientation = orientation;
    }

    @Override
    public void onBlurLevelSelected(float level) {
        levels.put("blur", level);
    }

    @Override
    public void onColorLevelSelected(float level) {
        levels.put("color", level);
    }

    @Override
    public void onRedLevelSelected(float level) {
        levels.put("red", level);
    }

    @Override
    public void onEyeEnlargeSelected(float level) {
        levels.put("eye_enlarge", level);
    }

    @Override
    public void onCheekThinningSelected(float level) {
        levels.put("cheek_thinning", level);
    }

    public static class Builder {
        private final Context context;
        private int maxFaces = 1;
        private int inputTextureType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public Builder inputTextureType(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
