package com.app.model.protocol.bean;

/**
 * An audio file on the device that the voice room's music plays: its path, title, artist and
 * length in milliseconds.
 */
public class LocalMusic {
    public String path;
    public String name;
    public String singer;
    public long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
