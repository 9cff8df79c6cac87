/*
 * Immutable name and value pair for request parameters. The files passed to HttpClient use the
 * same type, with the field name and the file path.
 */
package com.netease.payconfirm.widget.net;

public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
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
