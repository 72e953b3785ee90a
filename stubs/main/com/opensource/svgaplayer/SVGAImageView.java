/*
 * Stand-in for the SVGA player's view (com.opensource.svgaplayer.SVGAImageView, SVGAPlayer-Android),
 * a renderer that no registry serves. It draws no frames: it is a plain ImageView that, told to
 * play a movie (an asset name or a URL), runs the movie's clock on the main looper and reports
 * every step, each repeat and the end of the last loop to its callback.
 */
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * A plain view standing for the SVGA renderer. Each loop of a movie lasts LOOP_MILLIS
 * (FRAMES frames); loops 0 or less repeat until stopped, as the real player does.
 */
public class SVGAImageView extends ImageView {
    public static final int FRAMES = 40;
    public static final long LOOP_MILLIS = 2000L;

    private int loops = 0;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private ValueAnimator animator;
    private String source;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** The movie last played (an asset name or a URL), or null after clear(). */
    public String getSource() {
        return source;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * Plays a movie from its start; a movie already playing is stopped first. Returns false, and
     * plays nothing, for an empty source. Must run on the main thread.
     */
    public boolean play(String source) {
        stopAnimation(false);
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        this.source = source;
        final ValueAnimator movie = ValueAnimator.ofInt(0, FRAMES - 1);
        movie.setDuration(LOOP_MILLIS);
        movie.setInterpolator(new LinearInterpolator());
        movie.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        movie.setRepeatMode(ValueAnimator.RESTART);
        movie.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callback != null) {
                    int frame = (Integer) animation.getAnimatedValue();
                    callback.onStep(frame, (frame + 1) / (double) FRAMES);
                }
            }
        });
        movie.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animator != movie) {
                    return;
                }
                animator = null;
                if (clearsAfterStop) {
                    SVGAImageView.this.source = null;
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = movie;
        movie.start();
        return true;
    }

    /** Stops the movie; with clear, the movie is dropped as well. */
    public void stopAnimation(boolean clear) {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        if (clear) {
            source = null;
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops and drops the movie, leaving the view empty of it. */
    public void clear() {
        stopAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
