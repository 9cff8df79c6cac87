package com.netease.util;

public class NetworkUtil {
    public static int getNetworkType() { return 0; }
    public static boolean isNetworkAvailable() { return false; }
    public static int getWifiSignalStrength(int numLevels) { return 0; }
    public static int getMobileSignalStrength() { return 0; }
}
