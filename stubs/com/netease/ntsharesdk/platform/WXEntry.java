// Stand-in for the share SDK's callback activity: it logs the intent and finishes.
package com.netease.ntsharesdk.platform;

public class WXEntry extends android.app.Activity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.util.Log.d("WXEntry", "" + getIntent());
        finish();
    }
}
