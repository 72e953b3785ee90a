/*
 * Stand-in for the SVGA player's callback (com.opensource.svgaplayer.SVGACallback, SVGAPlayer-Android),
 * which no registry serves.
 */
package com.opensource.svgaplayer;

/**
 * What an SVGAImageView reports while it plays: each step, each new loop, the end of the last
 * loop, and a pause.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
