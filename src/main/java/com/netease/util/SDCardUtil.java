package com.netease.util;

public class SDCardUtil {
    public static String getAppSdcardRoot() { return ""; }
    public static void createDirectoryIfNotExist(String path) { }
}
