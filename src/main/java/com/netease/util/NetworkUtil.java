/*
 * Answers connectivity questions for Lua from the system services. It gives the active network
 * type as a small code, whether any network is up, and signal levels for Wi-Fi and cellular.
 */
package com.netease.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.netease.wjdld.AppActivity;

public class NetworkUtil {
    public static int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // 0 means no active network, or one not yet connected; Wi-Fi gives 1, cellular 2, and
        // anything else, such as Ethernet, 3.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType() != 0;
    }

    public static int getWifiSignalStrength(int numLevels) {
        WifiManager wifi = (WifiManager) AppActivity.getInstance().getSystemService(Context.WIFI_SERVICE);
        // calculateSignalLevel maps the RSSI into 0 to numLevels-1, so with 5 levels the result
        // lies in 0..4.
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), numLevels);
    }

    public static int getMobileSignalStrength() {
        // getSignalStrength exists only from API 28. Older devices and a null reading both give 0,
        // which is also the weakest level, so 0 cannot tell these cases apart.
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        SignalStrength strength = ((TelephonyManager) AppActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
        return strength == null ? 0 : strength.getLevel();
    }
}
