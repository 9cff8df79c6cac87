package com.netease.wjdld.unisdk;

import android.content.Context;

public class SdkMethod {
    public static boolean inStallPlatform(Context context, String pkg) { return false; }
    public static void shareApp(int type, int way, String content, String title, String appId, String className, String mTitle, String mContent, int size, Context context) { }
    public static void createQRCode(String msg, int limitsize, int quality, String path) { }
    public static void envSdkEnableLog(boolean enable) { }
    public static String envSdkReviewNickname(String data) { return ""; }
    public static String envSdkReviewWords(String gameId, String gameAreaId, String playerId) { return ""; }
}
