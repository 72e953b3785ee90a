package com.app.model.protocol.bean;

/**
 * A voice clip of a chat message: its address and length in seconds.
 */
public class Audio {
    public String audio_url;
    public int duration;

    public Audio(String audio_url, int duration) {
        this.audio_url = audio_url;
        this.duration = duration;
    }

    public String getAudio_url() { return audio_url; }
    public int getDuration() { return duration; }
}
