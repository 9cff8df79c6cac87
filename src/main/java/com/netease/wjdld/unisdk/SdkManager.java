package com.netease.wjdld.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SdkManager {
    public static void init(Activity activity) { }
    public static void onStart() { }
    public static void onResume() { }
    public static void onPause() { }
    public static void onStop() { }
    public static void onRestart() { }
    public static void onDestroy() { }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public static void onNewIntent(Intent intent) { }
    public static void onSaveInstanceState(Bundle outState) { }
    public static void onConfigurationChanged(Configuration newConfig) { }
    public static void onBackPressed() { }
    public static void onWindowFocusChanged(boolean hasFocus) { }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
}
