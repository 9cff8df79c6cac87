/*
 * Reports the device's total and available RAM as whole mebibytes in string form, querying
 * ActivityManager afresh on each call.
 */
package com.netease.util;

import android.app.ActivityManager;
import android.content.Context;

import com.netease.wjdld.AppActivity;

public class MemoryUtil {
    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String getTotalMemory() {
        // Shifting by 20 divides by 1,048,576 and floors, so 3,221,225,472 bytes gives "3072".
        return String.valueOf(getMemoryInfo().totalMem >> 20);
    }

    public static String getAvailMemory() {
        return String.valueOf(getMemoryInfo().availMem >> 20);
    }
}
