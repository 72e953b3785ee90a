package app.svga.anim;

import svgacallback.SvgaCallback;

/**
 * An SVGA callback for callers that only wait for the end of the animation.
 */
public abstract class AnimCallback implements SvgaCallback {
    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
