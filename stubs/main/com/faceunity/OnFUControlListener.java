/*
 * Stand-in for FaceUnity's beauty SDK (com.faceunity.OnFUControlListener, FaceUnity Nama demo
 * module), which no registry serves: what the beauty panel tells the renderer when a level
 * changes. Levels run from 0 to 1.
 */
package com.faceunity;

public interface OnFUControlListener {
    void onBlurLevelSelected(float level);

    void onColorLevelSelected(float level);

    void onRedLevelSelected(float level);

    void onEyeEnlargeSelected(float level);

    void onCheekThinningSelected(float level);
}
