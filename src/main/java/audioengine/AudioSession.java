package audioengine;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One clip's playback on a MediaPlayer: prepares the path, plays it, reports its start, its time
 * (every 500 ms), its end, an error or a stop to its PlaybackEvents on the main thread.
 */
public class AudioSession {

    /** What a player hears of one clip's playback. */
    public interface PlaybackEvents {
        void onPlayStart();

        void onPlayStop();

        void onPlayError(String errorMsg);

        void onPlayComplete();

        void onPlayTime(long playTime);

        void onPlayDestroy();
    }

    public final String path;
    private final PlaybackEvents events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean playing;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (playing && player != null) {
                if (events != null) events.onPlayTime(player.getCurrentPosition());
                handler.postDelayed(this, 500L);
            }
        }
    };

    public AudioSession(String path, PlaybackEvents events) {
        this.path = path;
        this.events = events;
    }

    public void start() {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                mp.start();
                playing = true;
                if (events != null) events.onPlayStart();
                handler.post(ticker);
            });
            player.setOnCompletionListener(mp -> {
                finish();
                if (events != null) events.onPlayComplete();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                finish();
                if (events != null) events.onPlayError("播放失败(" + what + ")");
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            finish();
            if (events != null) events.onPlayError(String.valueOf(e.getMessage()));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the clip; the events hear onPlayStop when it was playing or preparing. */
    public void stop() {
        boolean active = player != null;
        finish();
        if (active && events != null) events.onPlayStop();
    }

    public void destroy() {
        finish();
        if (events != null) events.onPlayDestroy();
    }

    private void finish() {
        playing = false;
        handler.removeCallbacks(ticker);
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
    }
}
