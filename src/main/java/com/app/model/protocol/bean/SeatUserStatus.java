package com.app.model.protocol.bean;

/**
 * The signed-in user's place in a voice room's seats: -2 / -1 hidden, 0 normal (not on a mic),
 * 1 waiting for a mic application's answer, 2 on a mic.
 */
public class SeatUserStatus {
    public int status;

    public SeatUserStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
