package com.netease.util;

import android.app.Activity;

public class Clipboard {
    public static void init(Activity activity) { }
    public static void setText(String text) { }
    public static String getText() { return ""; }
    public static void clean() { }
}
