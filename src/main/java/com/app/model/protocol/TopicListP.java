package com.app.model.protocol;

/**
 * The topics offered in a chat.
 */
public class TopicListP extends BaseProtocol {
}
