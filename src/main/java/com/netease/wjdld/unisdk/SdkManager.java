/*
 * Wires the platform SDK into the activity. init sets up SdkMgr, registers a listener that relays
 * location results to Lua and starts push, and each other method forwards the matching activity
 * callback to SdkMgr.getInst(). init has to run first, because the forwarders fetch the instance
 * it creates. Location data goes from the SDK's listener into a JsonUtil, then onto the GL thread,
 * where nativeCallLua hands it to cb_on_update_lbs_info.
 */
package com.netease.wjdld.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.pushclient.PushManager;
import com.netease.util.JsonUtil;
import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SdkManager {
    public static void init(Activity activity) {
        // SdkMgr.init must come before getInst, which the next line and every forwarder depend on.
        SdkMgr.init(activity);
        SdkMgr.getInst().setExtendFuncListener(result -> {
            // Only getLocation results are relayed; any other methodId is ignored.
            if ("getLocation".equals(result.optString("methodId"))) {
                JsonUtil json = new JsonUtil();
                // opt yields null for a missing coordinate, and JSONObject.put with a null value
                // removes the key, so such a field is simply absent from the text.
                json.put("longitude", result.opt("longitude"));
                json.put("latitude", result.opt("latitude"));
                // queueEvent defers the call to the GL thread, as the other Java-to-Lua calls here
                // are made; the escaped text is built when the event runs.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua("cb_on_update_lbs_info", json.toSlashString()));
            }
        });
        PushManager.init(activity);
    }

    public static void onStart() {
        SdkMgr.getInst().onStart();
    }

    public static void onResume() {
        SdkMgr.getInst().onResume();
    }

    public static void onPause() {
        SdkMgr.getInst().onPause();
    }

    public static void onStop() {
        SdkMgr.getInst().onStop();
    }

    public static void onRestart() {
        SdkMgr.getInst().onRestart();
    }

    public static void onDestroy() {
        SdkMgr.getInst().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkMgr.getInst().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        SdkMgr.getInst().onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        SdkMgr.getInst().onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        SdkMgr.getInst().onConfigurationChanged(newConfig);
    }

    public static void onBackPressed() {
        SdkMgr.getInst().onBackPressed();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        SdkMgr.getInst().onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkMgr.getInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
