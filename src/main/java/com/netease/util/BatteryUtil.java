/*
 * Reads the current battery state from the sticky ACTION_BATTERY_CHANGED broadcast, fetched fresh
 * on each call by registering a null receiver.
 */
package com.netease.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.netease.wjdld.AppActivity;

public class BatteryUtil {
    private static Intent getBatteryIntent() {
        return AppActivity.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryLevel() {
        Intent intent = getBatteryIntent();
        // The level is scaled to a percentage, e.g. level 45 of scale 50 gives 90. Integer
        // division rounds down, and missing extras give 0 out of 100.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static boolean getBatteryCharging() {
        // Only the charging status counts; a plugged-in battery reported as full or not charging
        // returns false.
        return getBatteryIntent().getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
