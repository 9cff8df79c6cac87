package com.netease.util;

import android.graphics.Bitmap;

public class ImageHelper {
    public static String getFileName(String path) { return ""; }
    public static void saveImageAsync(Bitmap bitmap, String dir, String name, int callback) { }
}
