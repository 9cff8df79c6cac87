package com.netease.payconfirm;

import android.content.Context;

public class Config {
    public static class AppInfo {
        public String version = "";
        public String versionName = "";
    }
    private static final Config s_instance = new Config();
    private final AppInfo appInfo = new AppInfo();
    private String gameId;
    private String deviceId;
    public static Config getInstance() { return s_instance; }
    public void init(Context context, String gameId, String deviceId) { this.gameId = gameId; this.deviceId = deviceId; }
    public boolean isReady() { return false; }
    public String getGameId() { return gameId; }
    public String getDeviceId() { return deviceId; }
    public String getMpaySdkVersion() { return ""; }
    public AppInfo getAppInfo() { return appInfo; }
}
