package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

/**
 * A call (audio / video) invitation as the call dialog shows it. action tells its state: "call"
 * (ringing), "accept", "reject", "cancel" (the caller gave up), "close" (hung up) or "timeout".
 */
public class AgoraDialog extends BaseProtocol {
    public int id;
    public String action;
    /** "video" or "audio". */
    public String type;
    public String channel_no;
    public User sender;
    public User receiver;
    /** The user called, as a new call's request names them. */
    public int receiver_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public boolean isAccept() {
        return TextUtils.equals(action, "accept");
    }

    public boolean isReject() {
        return TextUtils.equals(action, "reject");
    }

    public boolean isCancel() {
        return TextUtils.equals(action, "cancel");
    }

    public boolean isClose() {
        return TextUtils.equals(action, "close");
    }

    public boolean isTimeout() {
        return TextUtils.equals(action, "timeout");
    }

    /** Whether the call has ended (refused, given up, hung up or timed out). */
    public boolean isEnded() {
        return isReject() || isCancel() || isClose() || isTimeout();
    }

    /** Whether the signed-in user placed this call. */
    public boolean isICall() {
        return sender != null && sender.getId() != 0 && sender.getId() == RuntimeData.getInstance().getUserId();
    }

    public boolean isVideo() {
        return !TextUtils.equals(type, "audio");
    }

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean is_support_guess;

    public boolean isIs_support_guess() {
        return is_support_guess;
    }

    public void setIs_support_guess(boolean is_support_guess) {
        this.is_support_guess = is_support_guess;
    }

    public boolean reverseCall;

    public boolean isReverseCall() {
        return reverseCall;
    }

    public void setReverseCall(boolean reverseCall) {
        this.reverseCall = reverseCall;
    }
}
