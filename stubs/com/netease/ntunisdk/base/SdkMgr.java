// Stand-in for UniSDK's manager: props, a record of its calls, a "getLocation" extension call.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkMgr {
    public interface OnExtendFuncListener {
        void onExtendFuncCall(JSONObject result);
    }

    private static SdkMgr s_inst;
    public final ArrayList<String> calls = new ArrayList<>();
    private final HashMap<String, String> props = new HashMap<>();
    private Context context;
    private OnExtendFuncListener listener;

    public static void init(Context context) {
        s_inst = new SdkMgr();
        s_inst.context = context;
        s_inst.calls.add("init");
    }

    public static SdkMgr getInst() {
        return s_inst;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        this.listener = listener;
    }

    public void ntExtendFunc(String json) throws JSONException {
        JSONObject call = new JSONObject(json);
        if ("getLocation".equals(call.getString("methodId"))) {
            Location location = context.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            JSONObject result = new JSONObject().put("methodId", "getLocation").put("serverid", call.getString("serverid"));
            if (location != null) {
                result.put("longitude", location.getLongitude()).put("latitude", location.getLatitude());
            }
            listener.onExtendFuncCall(result);
        }
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onBackPressed() {
        calls.add("onBackPressed");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        calls.add("onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult " + requestCode);
    }
}
