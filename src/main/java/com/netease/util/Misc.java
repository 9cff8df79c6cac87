package com.netease.util;

public class Misc {
    public static String getSdcardRoot() { return ""; }
    public static String getAppSdcardRoot() { return ""; }
    public static String getBuildInGames() { return "[]"; }
}
