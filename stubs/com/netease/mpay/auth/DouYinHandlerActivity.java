// Stand-in for the sign-in SDK's callback activity: it logs the intent and finishes.
package com.netease.mpay.auth;

public class DouYinHandlerActivity extends android.app.Activity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.util.Log.d("DouYinHandlerActivity", "" + getIntent());
        finish();
    }
}
