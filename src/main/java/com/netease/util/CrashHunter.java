package com.netease.util;

import android.content.Context;

public class CrashHunter {
    public static void init(Context context) { }
    public static void setUserInfo(String uid, String ip) { }
    public static void dumpScriptError(String msg, String payload) { }
}
