/*
 * Keeps one static push-info string; setting null stores the empty string, so the getter never
 * returns null.
 */
package com.netease.common;

/**
 * Data kept on the Java side for the Lua scripts: the pending push info.
 */
public class DataMgr {
    private static String s_pushInfo = "";

    public static void setPushInfo(String info) {
        s_pushInfo = info == null ? "" : info;
    }

    public static String getPushInfo() {
        return s_pushInfo;
    }
}
