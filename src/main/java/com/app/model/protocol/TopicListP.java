package com.app.model.protocol;

/**
 * The topics offered in a chat.
 */
public class TopicListP extends BaseProtocol {
    public java.util.List<String> topics;

    public java.util.List<String> getTopics() {
        return topics;
    }
}
