package com.netease.util;

public class MemoryUtil {
    public static String getTotalMemory() { return ""; }
    public static String getAvailMemory() { return ""; }
}
