package com.app.model.protocol.bean;

/**
 * The love-tree badge of a chat: its picture and the page it opens.
 */
public class LoveTreeTag {
    public String tag_url;
    public String client_url;

    public String getTag_url() { return tag_url; }
    public String getClient_url() { return client_url; }
}
