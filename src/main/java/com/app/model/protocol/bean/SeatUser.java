package com.app.model.protocol.bean;

/**
 * One seat (mic) of a voice room: its position and the user on it (user_id 0 when free), with
 * whether that user's mic is open (1).
 */
public class SeatUser {
    public int position;
    public int user_id;
    public String nickname;
    public String avatar_url;
    public int mic_status;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public boolean isEmpty() {
        return user_id <= 0;
    }
}
