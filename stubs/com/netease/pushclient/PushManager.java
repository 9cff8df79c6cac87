package com.netease.pushclient;

public class PushManager {
    public static String getDevId() { return null; }
}
