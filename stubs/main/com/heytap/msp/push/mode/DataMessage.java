package com.heytap.msp.push.mode;

/**
 * Stand-in for HeyTap's push SDK, which is not served: a data message (type 4103) with its
 * title and content.
 */
public class DataMessage extends BaseMode {
    public String title;
    public String content;

    public DataMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return 4103;
    }
}
