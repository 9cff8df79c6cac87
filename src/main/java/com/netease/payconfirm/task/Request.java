/*
 * Describes one HTTP call. Subclasses give the method, the URL and the response parsing, and may
 * override the file list (empty by default) and whether a device ID is needed (it is by default).
 */
package com.netease.payconfirm.task;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Request<Data> {
    public abstract int getMethod();
    public abstract String getUrl();
    public abstract Result<Data> parseResponse(String response);

    public ArrayList getFiles() {
        return new ArrayList();
    }

    public boolean allowWithoutDeviceId() {
        return false;
    }

    public static HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
