package com.netease.util;

public class ScreenUtil {
    public static void init() { }
}
