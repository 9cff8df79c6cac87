/*
 * Runs native actions on a Handler, picked by the message's what code. The codes open wireless
 * settings, start or stop a battery and connectivity receiver, start image choice, set clipboard
 * text, open a URL, or launch another installed app by package name. While it is registered, the
 * receiver sends the battery level, charging state and network type as JSON to the Lua callback
 * cb_device_status. Code 3 must only follow code 2, since unregistering a receiver that was never
 * registered throws. Codes outside 1 to 7 do nothing.
 */
package com.netease.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.netease.image.ChooseImageHandler;
import com.netease.util.BatteryUtil;
import com.netease.util.Clipboard;
import com.netease.util.JsonUtil;
import com.netease.util.NetworkUtil;
import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHandler extends Handler {
    /**
     * A single receiver instance is kept so that code 3 unregisters exactly what code 2
     * registered. It fires on every battery change and on every connectivity change.
     */
    private final BroadcastReceiver mDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JsonUtil json = new JsonUtil();
            json.put("battery", BatteryUtil.getBatteryLevel());
            json.put("charging", BatteryUtil.getBatteryCharging());
            json.put("network", NetworkUtil.getNetworkType());
            // The Lua call is queued onto the GL thread rather than made from the receiver's
            // callback thread.
            Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua("cb_device_status", json.toSlashString()));
        }
    };

    @Override
    public void handleMessage(Message msg) {
        AppActivity activity = AppActivity.getInstance();
        switch (msg.what) {
            case 1:
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case 2:
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                activity.registerReceiver(mDeviceReceiver, filter);
                break;
            case 3:
                activity.unregisterReceiver(mDeviceReceiver);
                break;
            case 4:
                // The bundle keys must match what the sender stored: strChooseImageParam is the
                // JSON parameter string and luaFunc the callback handle passed through to the save
                // step.
                ChooseImageHandler.getInstance().chooseImage(msg.getData().getString("strChooseImageParam"), msg.getData().getInt("luaFunc"));
                break;
            case 5:
                Clipboard.setText(msg.getData().getString("data"));
                break;
            case 6:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getData().getString("url"))));
                break;
            case 7:
                // getLaunchIntentForPackage gives null when the package is not installed or has no
                // launcher activity, and then nothing is started.
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(msg.getData().getString("platform"));
                if (launch != null) {
                    activity.startActivity(launch);
                }
                break;
        }
    }
}
