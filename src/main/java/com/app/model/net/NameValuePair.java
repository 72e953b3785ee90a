/*
 * Holds one request form field as a name and value that are fixed at construction and read through
 * the public final fields or the getters.
 */
package com.app.model.net;

/**
 * One form field of a request.
 */
public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
