package com.app.model.protocol;

import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.VoiceRule;

import java.util.List;

/**
 * The user's quick replies (ready-made chat messages).
 */
public class QuickReplyListP extends BaseProtocol {
    public List<QuickReply> quick_replies;
    /** The rules for saving a voice message as a quick voice reply. */
    public VoiceRule audio_rule;

    public VoiceRule getAudio_rule() { return audio_rule; }

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }

    public void setQuick_replies(List<QuickReply> quick_replies) {
        this.quick_replies = quick_replies;
    }
}
