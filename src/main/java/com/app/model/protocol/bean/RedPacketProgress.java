package com.app.model.protocol.bean;

/**
 * A running red packet in a chat: its time window (seconds), the tips shown while it runs and
 * after it ends, the text of the reply hint and whether a voice reply is asked for.
 */
public class RedPacketProgress {
    public long begin_at;
    public long end_at;
    public String tip;
    public String end_tip;
    public String button_content;
    public boolean audio_reply;

    public long getBegin_at() { return begin_at; }
    public void setBegin_at(long begin_at) { this.begin_at = begin_at; }
    public long getEnd_at() { return end_at; }
    public void setEnd_at(long end_at) { this.end_at = end_at; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    public String getEnd_tip() { return end_tip; }
    public void setEnd_tip(String end_tip) { this.end_tip = end_tip; }
    public String getButton_content() { return button_content; }
    public void setButton_content(String button_content) { this.button_content = button_content; }
    public boolean isAudioReply() { return audio_reply; }
    public void setAudio_reply(boolean audio_reply) { this.audio_reply = audio_reply; }
}
