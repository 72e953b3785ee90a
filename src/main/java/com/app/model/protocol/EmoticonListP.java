/*
 * Holds the emoticons that a keyword lookup returns, beside the status inherited from
 * BaseProtocol; emoticons stays null when the answer leaves it unset.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EmoticonImage;

import java.util.List;

/**
 * Emoticons (stickers) matching a keyword.
 */
public class EmoticonListP extends BaseProtocol {
    public List<EmoticonImage> emoticons;

    public List<EmoticonImage> getEmoticons() { return emoticons; }
    public void setEmoticons(List<EmoticonImage> emoticons) { this.emoticons = emoticons; }
}
