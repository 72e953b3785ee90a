/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.video.BeautyOptions), which no registry serves: the
 * engine's own beauty levels (0..1) and contrast level.
 */
package io.agora.rtc.video;

public class BeautyOptions {
    public static final int LIGHTENING_CONTRAST_LOW = 0;
    public static final int LIGHTENING_CONTRAST_NORMAL = 1;
    public static final int LIGHTENING_CONTRAST_HIGH = 2;

    public int lighteningContrastLevel = LIGHTENING_CONTRAST_NORMAL;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    @Override
    public String toString() {
        return "lightening=" + lighteningLevel + " smoothness=" + smoothnessLevel + " redness=" + rednessLevel
                + " contrast=" + lighteningContrastLevel;
    }
}
