/*
 * Two red-dot counters, for messages and for follows, as ints that stay 0 until set; the accessors
 * only read and write them.
 */
package com.app.model.protocol.bean;

/**
 * Red-dot counts the server sends along with an answer.
 */
public class Red {
    public int message_num;
    public int follow_num;

    public int getMessage_num() {
        return message_num;
    }

    public void setMessage_num(int message_num) {
        this.message_num = message_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }
}
