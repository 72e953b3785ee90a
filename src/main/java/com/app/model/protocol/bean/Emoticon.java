package com.app.model.protocol.bean;

/**
 * An emoticon: the text it puts into a message (name), the picture it shows (file: a local
 * emoji picture named by its code point; file_url: a server sticker) and the keyword a sticker
 * search used.
 */
public class Emoticon {
    public String name;
    public String file;
    public String file_url;
    public String emoticon_keyword;

    public Emoticon() {
    }

    public Emoticon(String name, String file) {
        this.name = name;
        this.file = file;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }
    public String getFile_url() { return file_url; }
    public void setFile_url(String file_url) { this.file_url = file_url; }
    public String getEmoticon_keyword() { return emoticon_keyword; }
    public void setEmoticon_keyword(String emoticon_keyword) { this.emoticon_keyword = emoticon_keyword; }
}
