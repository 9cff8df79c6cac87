// Stand-in for the GM page bridge: it logs the page it opens (asking for the token) and results.
package com.netease.unisdk.gmbridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UnisdkNtGmBridge {
    private static final String TAG = "GMBridge";
    private static String sRoleId;
    private static ITokenRequest sTokenRequest;

    public interface ITokenRequest {
        String getToken();
    }

    public static void ntInit(Activity activity, String roleId, ITokenRequest tokenRequest) {
        sRoleId = roleId;
        sTokenRequest = tokenRequest;
    }

    public static void ntOpenGMPage() {
        Log.d(TAG, "ntOpenGMPage role=" + sRoleId + " token=" + sTokenRequest.getToken());
    }

    public static void setShowFloatWindowWhenInit(boolean isShow) {
        Log.d(TAG, "setShowFloatWindowWhenInit " + isShow);
    }

    public static void ntOnResume() {
    }

    public static void ntOnPause() {
    }

    public static void ntOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "ntOnActivityResult " + requestCode);
    }

    public static void ntDestroy() {
    }
}
