package com.app.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.LocalMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * The music of a voice room: the user's list of local audio files (kept in the preferences), the
 * track that plays (its place in the list) and whether it plays or is paused, the volume and the
 * play mode (the list in order, or one track over again). It plays through a MediaPlayer and
 * tells its AudioStatusChange what happens. One for the process, reached as
 * MusicManageUtil.Companion.getInstance().
 */
public class MusicManageUtil {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    /** currentReason: the last change went well, or the player failed. */
    public static final int REASON_OK = 0;
    public static final int REASON_ERROR = 1;
    private static final String SP_MUSICS = "voice_room_local_musics";

    public static final Companion Companion = new Companion();

    private static MusicManageUtil instance;

    private int currentState = STATE_STOPPED;
    private int currentReason = REASON_OK;
    private int playingMusicPosition = -1;
    private LocalMusic playingMusic;
    private List<LocalMusic> localMusics = new ArrayList<>();
    private boolean singleCycle;
    private int volume = 50;
    private MediaPlayer player;
    private AudioStatusChange callback;

    public static class Companion {
        private Companion() {
        }

        public MusicManageUtil getInstance() {
            synchronized (MusicManageUtil.class) {
                if (instance == null) {
                    instance = new MusicManageUtil();
                }
                return instance;
            }
        }
    }

    /** What a music page hears; positions and durations are in milliseconds. */
    public interface AudioStatusChange {
        /** The next track started by itself at position in the list. */
        void onAutoPlay(int position);

        void onMusicError();

        void onMusicListChange(List<LocalMusic> musicList);

        void onMusicPaused();

        void onMusicPlay(int position, int duration);

        /** resetUI: nothing is left to play. */
        void onMusicStop(boolean resetUI);

        /** What every listener does first with these two events: log them. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static void onAutoPlay(AudioStatusChange listener, int position) {
                MLog.d("music", "auto play " + position);
            }

            public static void onMusicListChange(AudioStatusChange listener, List<LocalMusic> musicList) {
                MLog.d("music", "list of " + (musicList == null ? 0 : musicList.size()));
            }
        }
    }

    public void setCallback(AudioStatusChange callback) {
        this.callback = callback;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getCurrentReason() {
        return currentReason;
    }

    public int getPlayingMusicPosition() {
        return playingMusicPosition;
    }

    public LocalMusic getPlayingMusic() {
        return playingMusic;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    public boolean isOrderCycle() {
        return !singleCycle;
    }

    public void setOrderCycle() {
        singleCycle = false;
        if (player != null) {
            player.setLooping(false);
        }
    }

    public void setSingleCycle() {
        singleCycle = true;
        if (player != null) {
            player.setLooping(true);
        }
    }

    public List<LocalMusic> getLocalMusics() {
        return localMusics;
    }

    /** A new list; the playing track keeps its place number until the next track starts. */
    public void setLocalMusics(List<LocalMusic> musics) {
        localMusics = musics == null ? new ArrayList<>() : new ArrayList<>(musics);
        if (callback != null) {
            callback.onMusicListChange(localMusics);
        }
    }

    public List<LocalMusic> getMusicFormSP() {
        String json = SPManager.getInstance().getString(SP_MUSICS);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return new ArrayList<>(JSON.parseArray(json, LocalMusic.class));
        } catch (Exception e) {
            MLog.d("music", "bad stored list " + e);
            return new ArrayList<>();
        }
    }

    public void putMusicToSP() {
        SPManager.getInstance().putString(SP_MUSICS, JSON.toJSONString(localMusics));
    }

    /** 0..100 */
    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        if (player != null) {
            player.setVolume(this.volume / 100f, this.volume / 100f);
        }
    }

    /** Where the track is, in milliseconds (0 when nothing plays). */
    public int getPosition() {
        return player == null || currentState == STATE_STOPPED ? 0 : player.getCurrentPosition();
    }

    public void seekTo(int millis) {
        if (player != null && currentState != STATE_STOPPED) {
            player.seekTo(millis);
        }
    }

    /** Plays music from its start; it becomes the playing track at its place in the list. */
    public void playMusic(LocalMusic music) {
        if (music == null) {
            return;
        }
        releasePlayer();
        playingMusic = music;
        playingMusicPosition = indexOf(music);
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.setLooping(singleCycle);
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
            mediaPlayer.setOnCompletionListener(mp -> playNext());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                fail("error " + what + "/" + extra);
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            fail(String.valueOf(e));
            return;
        }
        currentState = STATE_PLAYING;
        currentReason = REASON_OK;
        if (callback != null) {
            callback.onMusicPlay(0, mediaPlayer.getDuration());
        }
    }

    public void pauseMusic() {
        if (player != null && currentState == STATE_PLAYING) {
            player.pause();
            currentState = STATE_PAUSED;
            if (callback != null) {
                callback.onMusicPaused();
            }
        }
    }

    public void resumeMusic() {
        if (player != null && currentState == STATE_PAUSED) {
            player.start();
            currentState = STATE_PLAYING;
            if (callback != null) {
                callback.onMusicPlay(player.getCurrentPosition(), player.getDuration());
            }
        }
    }

    /** Stops the music: nothing plays and nothing is chosen. */
    public void stopMusic() {
        release();
        if (callback != null) {
            callback.onMusicStop(true);
        }
    }

    /** Stops the music: nothing plays and nothing is chosen. */
    public void release() {
        releasePlayer();
        currentState = STATE_STOPPED;
        playingMusicPosition = -1;
        playingMusic = null;
    }

    /**
     * Tells the callback the player's state as the audio engine's state event (code) would:
     * playing, paused, or stopped (failed when reason is REASON_ERROR).
     */
    public void agoraStatus(int code, int state, int reason) {
        MLog.d("music", "state event " + code + ": " + state + "/" + reason);
        if (callback == null) {
            return;
        }
        if (state == STATE_PLAYING && player != null) {
            callback.onMusicPlay(player.getCurrentPosition(), player.getDuration());
        } else if (state == STATE_PAUSED) {
            callback.onMusicPaused();
        } else if (reason == REASON_ERROR) {
            callback.onMusicError();
        } else {
            callback.onMusicStop(false);
        }
    }

    /** In order, the track after the one that ended (after the last, the first) plays. */
    private void playNext() {
        if (localMusics.isEmpty()) {
            stopMusic();
            return;
        }
        int next = (indexOf(playingMusic) + 1) % localMusics.size();
        playMusic(localMusics.get(next));
        if (callback != null && currentState == STATE_PLAYING) {
            callback.onAutoPlay(next);
        }
    }

    private int indexOf(LocalMusic music) {
        for (int i = 0; music != null && i < localMusics.size(); i++) {
            if (TextUtils.equals(localMusics.get(i).getPath(), music.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void fail(String why) {
        MLog.d("music", "play failed: " + why);
        release();
        currentReason = REASON_ERROR;
        if (callback != null) {
            callback.onMusicError();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
