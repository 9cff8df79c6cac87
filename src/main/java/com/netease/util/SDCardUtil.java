/*
 * Builds the app's folder on external storage as root plus package name plus slash, and creates
 * folder chains on demand.
 */
package com.netease.util;

import com.netease.wjdld.AppActivity;

import java.io.File;

public class SDCardUtil {
    public static String getAppSdcardRoot() {
        return Misc.getSdcardRoot() + AppActivity.getInstance().getPackageName() + "/";
    }

    public static void createDirectoryIfNotExist(String path) {
        // mkdirs makes any missing parents and does nothing when the folder already exists; its
        // result is not checked.
        new File(path).mkdirs();
    }
}
