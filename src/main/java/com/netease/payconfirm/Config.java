/*
 * Singleton holding the identifiers and app version that the pay-confirm code reads. init stores
 * the game and device IDs and fills AppInfo from the package's version code and name. isReady
 * checks only that both IDs are non-empty, so a failed version lookup, which is just logged, does
 * not block it.
 */
package com.netease.payconfirm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.netease.payconfirm.widget.log.Logger;

public class Config {
    /**
     * version holds versionCode as a decimal string and versionName holds the name; both stay null
     * if the package lookup fails.
     */
    public static class AppInfo {
        public String version, versionName;
    }

    private static final Config s_instance = new Config();
    /**
     * One AppInfo object is filled in place and returned directly, so holders see the values of
     * any later init.
     */
    private final AppInfo appInfo = new AppInfo();
    private String gameId;
    private String deviceId;

    public static Config getInstance() {
        return s_instance;
    }

    public void init(Context context, String gameId, String deviceId) {
        this.gameId = gameId;
        this.deviceId = deviceId;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo.version = String.valueOf(info.versionCode);
            appInfo.versionName = info.versionName;
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(deviceId);
    }

    public String getGameId() {
        return gameId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMpaySdkVersion() {
        return "1.0";
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
