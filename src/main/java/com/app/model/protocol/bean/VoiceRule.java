package com.app.model.protocol.bean;

/**
 * The rules for saving a voice message as a quick voice reply: a refusal (create_tip), the
 * clip's length in seconds and the remark's length (0: no limit), and the remark's hint.
 */
public class VoiceRule {
    public String create_tip;
    public int max_duration;
    public int min_duration;
    public String remark_tip;
    public int max_length;
    public int min_length;

    public String getCreate_tip() { return create_tip; }
    public int getMax_duration() { return max_duration; }
    public int getMin_duration() { return min_duration; }
    public String getRemark_tip() { return remark_tip; }
    public int getMax_length() { return max_length; }
    public int getMin_length() { return min_length; }
}
