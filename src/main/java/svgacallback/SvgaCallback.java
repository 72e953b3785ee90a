package svgacallback;

import com.opensource.svgaplayer.SVGACallback;

/**
 * The app's name for the SVGA player's callback: onStep for each step, onRepeat for each new
 * loop, onFinished after the last loop, onPause on a pause. svga.SvgaCallback and
 * app.svga.SvgaCallback name the same callback (PicturePreviewWidget calls its onStep
 * onProgress).
 */
public interface SvgaCallback extends SVGACallback {
}
