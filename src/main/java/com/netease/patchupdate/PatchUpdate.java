package com.netease.patchupdate;

public class PatchUpdate {
    public static int bspatch(String oldApkPath, String newApkPath, String patchPath) { return -1; }
}
