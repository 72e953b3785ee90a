package com.app.util;

/**
 * The music of a voice room: what plays (its place in the local list) and whether it plays or is
 * paused. One for the process, reached as MusicManageUtil.Companion.getInstance().
 */
public class MusicManageUtil {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    public static final Companion Companion = new Companion();

    private static MusicManageUtil instance;

    private int currentState = STATE_STOPPED;
    private int playingMusicPosition = -1;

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

    public int getCurrentState() {
        return currentState;
    }

    public int getPlayingMusicPosition() {
        return playingMusicPosition;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    /** Stops the music: nothing plays and nothing is chosen. */
    public void release() {
        currentState = STATE_STOPPED;
        playingMusicPosition = -1;
    }
}
