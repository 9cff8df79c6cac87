package com.netease.util;

public class BatteryUtil {
    public static int getBatteryLevel() { return 0; }
    public static boolean getBatteryCharging() { return false; }
}
