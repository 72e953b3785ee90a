package com.app.model.protocol.bean;

/**
 * A sticker picture found by a keyword search: its picture, its text (content) and the keyword
 * that found it.
 */
public class EmoticonImage {
    public String file_url;
    public String content;
    public String emoticon_keyword;

    public String getFile_url() { return file_url; }
    public void setFile_url(String file_url) { this.file_url = file_url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getEmoticon_keyword() { return emoticon_keyword; }
    public void setEmoticon_keyword(String emoticon_keyword) { this.emoticon_keyword = emoticon_keyword; }
}
