package com.netease.unisdk.gmbridge;

import android.app.Activity;
import android.content.Intent;

public class UnisdkNtGmBridge {
    public interface ITokenRequest {
        String getToken();
    }
    public static void ntInit(Activity activity, String roleId, ITokenRequest tokenRequest) { }
    public static void ntOpenGMPage() { }
    public static void setShowFloatWindowWhenInit(boolean isShow) { }
    public static void ntOnResume() { }
    public static void ntOnPause() { }
    public static void ntOnActivityResult(int requestCode, int resultCode, Intent data) { }
    public static void ntDestroy() { }
}
