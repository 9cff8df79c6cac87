package com.netease.util;

import android.content.Context;

public class FileObserverUtils {
    public static void listen(Context context) { }
    public static void pause() { }
}
