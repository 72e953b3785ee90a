package com.app.model.protocol;

/**
 * The user's quick replies (ready-made chat messages).
 */
public class QuickReplyListP extends BaseProtocol {
}
