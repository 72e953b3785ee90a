package com.app.model.protocol.bean;

import android.net.Uri;

/**
 * An app:// link and its query values.
 */
public class ClientUrl {
    public final Uri uri;

    public ClientUrl(String url) {
        this.uri = Uri.parse(url);
    }

    public String getQuery(String name) {
        return uri.getQueryParameter(name);
    }
}
