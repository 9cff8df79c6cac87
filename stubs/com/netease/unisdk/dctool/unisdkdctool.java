// Stand-in for the network diagnosis tool: ntStart hands the listener an id made from the document.
package com.netease.unisdk.dctool;

import android.content.Context;

import java.util.TreeMap;
import java.util.UUID;

public class unisdkdctool {
    private static final TreeMap<String, String> document = new TreeMap<>();
    private static unisdkdctoolListener sListener;

    public static void ntInitConfigOfdctool(Context context, unisdkdctoolListener listener) {
        sListener = listener;
    }

    public static void ntResetDocument() {
        document.clear();
    }

    public static void ntSetProduct(String v) {
        ntSetProp("Product", v);
    }

    public static void ntSetGroupId(String v) {
        ntSetProp("GroupId", v);
    }

    public static void ntSetLogOpen(boolean v) {
        ntSetProp("LogOpen", "" + v);
    }

    public static void ntSetChannelName(String v) {
        ntSetProp("ChannelName", v);
    }

    public static void ntSetUserName(String v) {
        ntSetProp("UserName", v);
    }

    public static void ntSetUserId(String v) {
        ntSetProp("UserId", v);
    }

    public static void ntSetServerName(String v) {
        ntSetProp("ServerName", v);
    }

    public static void ntSetServerIP(String v) {
        ntSetProp("ServerIP", v);
    }

    public static void ntSetServerPort(int v) {
        ntSetProp("ServerPort", "" + v);
    }

    public static void ntSetServerListURL(String v) {
        ntSetProp("ServerListURL", v);
    }

    public static void ntSetPatchListURL(String v) {
        ntSetProp("PatchListURL", v);
    }

    public static void ntSetPatchURL(String v) {
        ntSetProp("PatchURL", v);
    }

    public static void ntSetStartType(String v) {
        ntSetProp("StartType", v);
    }

    public static void ntSetChannelSDKInitial(boolean v) {
        ntSetProp("ChannelSDKInitial", "" + v);
    }

    public static void ntSetChannelSDKSignIn(boolean v) {
        ntSetProp("ChannelSDKSignIn", "" + v);
    }

    public static void ntSetChannelSDKPayment(boolean v) {
        ntSetProp("ChannelSDKPayment", "" + v);
    }

    public static void ntSetScene(int v) {
        ntSetProp("Scene", "" + v);
    }

    public static void ntSetManualURL1(String v) {
        ntSetProp("ManualURL1", v);
    }

    public static void ntSetManualURL2(String v) {
        ntSetProp("ManualURL2", v);
    }

    public static void ntSetManualURL3(String v) {
        ntSetProp("ManualURL3", v);
    }

    public static void ntSetProp(String key, String value) {
        document.put(key, value);
    }

    public static void ntStart() {
        sListener.onUploadID(UUID.nameUUIDFromBytes(document.toString().getBytes()).toString());
    }
}
