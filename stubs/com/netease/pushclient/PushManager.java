// Stand-in for the push SDK's client: the device id is ANDROID_ID.
package com.netease.pushclient;

import android.content.Context;
import android.provider.Settings;

public class PushManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static String getDevId() {
        return sContext == null ? null : Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
