package com.app.model.protocol;

/**
 * Emoticons (stickers) matching a keyword.
 */
public class EmoticonListP extends BaseProtocol {
}
