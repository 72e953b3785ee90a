package com.app.model.protocol;

/**
 * Love stories shown to users.
 */
public class LoveStoryListP extends BaseProtocol {
}
