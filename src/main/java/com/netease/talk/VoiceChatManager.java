package com.netease.talk;

import android.app.Activity;

public class VoiceChatManager {
    public static void create(Activity activity) { }
    public static void destory() { }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    public static void setVoiceSetting(String serverUrl, String auth, String udid, int maxRecordTime) { }
    public static void startRecord(String save) { }
    public static void stopRecord() { }
    public static void cancelRecord() { }
    public static void uploadVoiceFile(String filetoken) { }
    public static void downloadVoiceFile(String filetoken, String save) { }
    public static void getTranslation(String filetoken) { }
    public static void startPlayback(String path) { }
    public static void stopPlayback() { }
    public static void clearVoiceCache(long timeout) { }
    public static float getVoiceRecordVolume() { return 0; }
    public static boolean isHasPermission() { return false; }
    public static void requestPermission() { }
}
