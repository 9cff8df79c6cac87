package com.netease.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.netease.wjdld.AppActivity;

public class BatteryUtil {
    public static int getBatteryLevel() {
        Intent intent = AppActivity.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static boolean getBatteryCharging() {
        return AppActivity.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
