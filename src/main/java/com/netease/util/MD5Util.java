package com.netease.util;

public class MD5Util {
    public static boolean verify(String path, String md5) { return false; }
}
