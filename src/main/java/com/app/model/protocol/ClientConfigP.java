/*
 * Carries the client configuration and adds its own fields to those inherited from AuthVersion, so
 * one object serves both uses. Each field is a plain public value with a bean getter and setter,
 * so it can be filled or read either directly or through the accessors.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.PushContext;

/**
 * The client configuration; it is also the AuthVersion that the app keeps under "auth_version".
 */
public class ClientConfigP extends AuthVersion {
    /**
     * A primitive boolean, so it stays false when the answer leaves it unset.
     */
    public boolean is_support_family_tourist;
    public PushContext push_context;

    /**
     * The getter keeps the field's name after the is prefix, which gives the doubled isIs_ form.
     */
    public boolean isIs_support_family_tourist() {
        return is_support_family_tourist;
    }

    public void setIs_support_family_tourist(boolean is_support_family_tourist) {
        this.is_support_family_tourist = is_support_family_tourist;
    }

    public PushContext getPush_context() {
        return push_context;
    }

    public void setPush_context(PushContext push_context) {
        this.push_context = push_context;
    }

    /**
     * Held as a plain string; nothing here checks that it is a valid URL or that it is non-null.
     */
    public String rank_client_url;

    public String getRank_client_url() {
        return rank_client_url;
    }

    public void setRank_client_url(String rank_client_url) {
        this.rank_client_url = rank_client_url;
    }

    public String home_bg_url;

    public String getHome_bg_url() {
        return home_bg_url;
    }

    public void setHome_bg_url(String home_bg_url) {
        this.home_bg_url = home_bg_url;
    }

    /**
     * A primitive boolean, so it stays false unless the answer sets it.
     */
    public boolean is_birthday;

    public boolean isIs_birthday() {
        return is_birthday;
    }

    public void setIs_birthday(boolean is_birthday) {
        this.is_birthday = is_birthday;
    }

    /** The words that, typed in a chat, offer stickers; and the longest text that is looked up. */
    public java.util.List<String> emoticon_keywords;
    /**
     * An int that reads 0 when the answer leaves it unset; it is read together with
     * emoticon_keywords.
     */
    public int keyword_max_length;

    public java.util.List<String> getEmoticon_keywords() {
        return emoticon_keywords;
    }

    public void setEmoticon_keywords(java.util.List<String> emoticon_keywords) {
        this.emoticon_keywords = emoticon_keywords;
    }

    public int getKeyword_max_length() {
        return keyword_max_length;
    }

    public void setKeyword_max_length(int keyword_max_length) {
        this.keyword_max_length = keyword_max_length;
    }
}
