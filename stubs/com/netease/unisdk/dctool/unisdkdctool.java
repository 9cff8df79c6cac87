package com.netease.unisdk.dctool;

import android.content.Context;

public class unisdkdctool {
    public static void ntInitConfigOfdctool(Context context, unisdkdctoolListener listener) { }
    public static void ntResetDocument() { }
    public static void ntSetProduct(String v) { }
    public static void ntSetGroupId(String v) { }
    public static void ntSetLogOpen(boolean v) { }
    public static void ntSetChannelName(String v) { }
    public static void ntSetUserName(String v) { }
    public static void ntSetUserId(String v) { }
    public static void ntSetServerName(String v) { }
    public static void ntSetServerIP(String v) { }
    public static void ntSetServerPort(int v) { }
    public static void ntSetServerListURL(String v) { }
    public static void ntSetPatchListURL(String v) { }
    public static void ntSetPatchURL(String v) { }
    public static void ntSetStartType(String v) { }
    public static void ntSetChannelSDKInitial(boolean v) { }
    public static void ntSetChannelSDKSignIn(boolean v) { }
    public static void ntSetChannelSDKPayment(boolean v) { }
    public static void ntSetScene(int v) { }
    public static void ntSetManualURL1(String v) { }
    public static void ntSetManualURL2(String v) { }
    public static void ntSetManualURL3(String v) { }
    public static void ntSetProp(String key, String value) { }
    public static void ntStart() { }
}
