package com.netease.util;

public class DeviceUtil {
    public static String getDeviceInfo() { return ""; }
    public static String getVersionName() { return ""; }
    public static String getLocalHostIp() { return ""; }
    public static void applyLocation() { }
    public static String getLocation() { return ""; }
}
