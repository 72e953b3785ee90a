/*
 * Plays one audio path through the shared AudioEngine singleton and mirrors its state on the views
 * it was given: an ImageView animated by a VoiceAnimator, an SVGA view and a selectable image
 * view. Every play entry point ends in startPlayback, which stores the target view and flags in
 * fields and hands playCallback to the engine. The engine's callbacks read those fields to start
 * or reset the visuals, then forward the event to the optional PlaybackListener. Views and flags
 * are instance fields, so each new call replaces what later callbacks update.
 */
package audio.play;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ansen.shape.AnsenImageView;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;

import executor.AppExecutors;
import audioengine.AudioEngine;
import audioengine.AudioSession;
import app.api.ApiProvider;
import toast.ToastHelper;

public class AudioPlayer {
    public ImageView imageView;
    public SVGAImageView svgaView;
    public com.ansen.shape.AnsenImageView selectableView;
    public String audioUrl;
    public boolean isLeft;
    public boolean useWhite;
    /**
     * Image put back on the SVGA view whenever resetViews runs, that is on stop, error, completion
     * or destroy; setPlaceholder changes it.
     */
    public int placeholderRes = R.mipmap.audio_play_placeholder;

    public VoiceAnimator animator;
    public PlaybackListener listener;

    /**
     * Passed to the engine on every play and resume; each event updates views from the fields set
     * in startPlayback, then notifies listener only if one was given.
     */
    public AudioSession.PlaybackEvents playCallback = new AudioSession.PlaybackEvents() {
        @Override
        public void onPlayStart() {
            showPlayingState();
            if (listener != null) {
                listener.onPlay();
            }
        }

        @Override
        public void onPlayStop() {
            resetViews();
            if (listener != null) {
                listener.onPause();
            }
        }

        @Override
        public void onPlayError(String errorMsg) {
            resetViews();
            if (listener != null) {
                listener.onError(errorMsg);
            }
        }

        @Override
        public void onPlayComplete() {
            resetViews();
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onPlayTime(long playTime) {
            if (listener != null) {
                // The long play time is narrowed to int before reaching the listener.
                listener.onProgress((int) playTime);
            }
        }

        @Override
        public void onPlayDestroy() {
            // Destroy only resets views; the listener hears nothing.
            resetViews();
        }
    };

    public AudioPlayer() {
        this(null);
    }

    public AudioPlayer(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Always uses the non-white icons and the low-volume check, via playAudio.
     */
    public void play(Context context, String path, ImageView imageView, boolean isLeft) {
        playAudio(context, path, imageView, isLeft, false);
    }

    /**
     * Stops everything in the shared engine, not just this player's path.
     */
    public void stopAllPlayback() {
        AudioEngine.getInstance().stopAll();
    }

    public synchronized void playAudio(final Context context, final String path, final ImageView imageView, final boolean isLeft, final boolean useWhite) {
        startPlayback(context, path, imageView, isLeft, useWhite, true);
    }

    public void playWithSvga(Context context, String path, SVGAImageView svgaImageView, String avatarUrl) {
        // Kept in a field, so it stays attached for later plays until replaced.
        this.svgaView = svgaImageView;
        if (svgaImageView != null) {
            // The tag carries the avatar URL that showPlayingState later passes to the SVGA view's
            // play.
            svgaImageView.setTag(avatarUrl);
        }
        play(context, path, null, false);
    }

    public final void scheduleDismissTip() {
        // Cancels the volume toast 2000 ms later on the main thread.
        AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
            @Override
            public void run() {
                ToastHelper.cancel();
            }
        }, 2000L);
    }

    public synchronized void startPlayback(Context context, final String path, ImageView imageView,
                                           boolean isLeft, boolean useWhite, boolean checkVolume) {
        // A null context falls back to the app-wide context from RuntimeData.
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        // Returns without playing or storing anything when the registry's playing check is true.
        if (ApiProvider.getApiRegistry().isAgoraPlaying()) {
            return;
        }
        // The animator is built asynchronously on the main thread, so it may still be null when
        // the first playback starts; showPlayingState then skips the image animation.
        if (animator == null) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    animator = new VoiceAnimator(listener);
                }
            });
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume 0 with checkVolume true only shows a toast; playback still goes ahead.
            if (volume < 1 && checkVolume) {
                ToastHelper.show(context, "请调大音量后播放", true, true);
                scheduleDismissTip();
            }
        }

        // Stored before the engine call so that playCallback's handlers find the current view and
        // flags.
        this.imageView = imageView;
        this.isLeft = isLeft;
        this.useWhite = useWhite;
        this.audioUrl = path;
        AudioEngine.getInstance().play(path, playCallback);
    }

    public boolean isPlaying() {
        return AudioEngine.getInstance().isPlaying();
    }

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public final void showPlayingState() {
        // The SVGA animation starts only if the tag is a String, as set by playWithSvga or
        // playWithViews.
        if (svgaView != null && svgaView.getTag() instanceof String) {
            svgaView.play((String) svgaView.getTag());
        }
        if (selectableView != null) {
            selectableView.setSelected(true);
        }
        // No frame animation runs when no ImageView was given, as in both SVGA entry points.
        if (imageView != null && animator != null) {
            animator.start(imageView, isLeft, useWhite);
        }
    }

    public final void resetViews() {
        // Any exception ends the block at once, so views after the failing one are left as they
        // were.
        try {
            if (imageView != null && animator != null) {
                animator.stop();
            }
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.setImageResource(placeholderRes);
            }
            if (selectableView != null) {
                selectableView.setSelected(false);
            }
        } catch (Exception e) {

        }
    }

    public void playWithViews(Context context, String path, SVGAImageView svgaView, AnsenImageView selectableView, String avatarUrl) {
        // Both views get the avatar URL as their tag; the plain ImageView is passed as null, so
        // only these two views show state.
        this.svgaView = svgaView;
        this.selectableView = selectableView;
        if (svgaView != null) {
            svgaView.setTag(avatarUrl);
        }
        if (selectableView != null) {
            selectableView.setTag(avatarUrl);
        }
        play(context, path, null, false);
    }

    public void release() {
        // Views are reset before the engine is released; clearing audioUrl makes a later resume
        // return early.
        resetViews();
        AudioEngine.getInstance().release();
        playCallback = null;
        imageView = null;
        audioUrl = null;
    }

    public void resume() {
        // Does nothing until a path has been stored by startPlayback; otherwise replays it with
        // the same callback.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        AudioEngine.getInstance().play(audioUrl, playCallback);
    }

    /**
     * Receives events forwarded from playCallback; onPause corresponds to the engine's stop event.
     */
    public interface PlaybackListener {
        void onProgress(int playTime);

        void onError(String errorMsg);

        void onPause();

        void onPlay();

        void onComplete();
    }

}
