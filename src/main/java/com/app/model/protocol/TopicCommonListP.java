package com.app.model.protocol;

/**
 * A page of topics.
 */
public class TopicCommonListP extends BaseProtocol {
}
