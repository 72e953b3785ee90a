/*
 * Stand-in for FaceUnity's beauty panel (com.faceunity.ui.BeautyControlView, FaceUnity Nama demo
 * UI), which no registry serves. A plain FrameLayout: it has no sliders. It keeps the levels the
 * renderer was last given, hands them to a new listener and again on onResume, and records what
 * it is asked (saves, resumes, panel hides).
 */
package com.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.OnFUControlListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeautyControlView extends FrameLayout {
    /** The levels saved by save(), shared by every panel of the process. */
    public static final Map<String, Float> SAVED_LEVELS = new LinkedHashMap<>();

    public OnFUControlListener listener;
    public final Map<String, Float> levels = new LinkedHashMap<>();
    public int saveCount;
    public int resumeCount;
    public int hideCount;
    public boolean bottomLayoutShown;

    public BeautyControlView(Context context) {
        super(context);
        init();
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        synchronized (SAVED_LEVELS) {
            levels.putAll(SAVED_LEVELS);
        }
        if (levels.isEmpty()) {
            levels.put("blur", 0.7f);
            levels.put("color", 0.3f);
            levels.put("red", 0.3f);
        }
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
        this.listener = listener;
        applyLevels();
    }

    /** Sets one level as a slider would and hands it to the listener. */
    public void setLevel(String name, float level) {
        levels.put(name, level);
        applyLevels();
    }

    private void applyLevels() {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, Float> level : levels.entrySet()) {
            switch (level.getKey()) {
                case "blur":
                    listener.onBlurLevelSelected(level.getValue());
                    break;
                case "color":
                    listener.onColorLevelSelected(level.getValue());
                    break;
                case "red":
                    listener.onRedLevelSelected(level.getValue());
                    break;
                case "eye_enlarge":
                    listener.onEyeEnlargeSelected(level.getValue());
                    break;
                case "cheek_thinning":
                    listener.onCheekThinningSelected(level.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    public void onResume() {
        resumeCount++;
        applyLevels();
    }

    public void save() {
        saveCount++;
        synchronized (SAVED_LEVELS) {
            SAVED_LEVELS.putAll(levels);
        }
    }

    public void hideBottomLayoutAnimator() {
        hideCount++;
        bottomLayoutShown = false;
    }
}
