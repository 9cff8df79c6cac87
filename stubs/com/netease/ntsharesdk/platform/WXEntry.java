package com.netease.ntsharesdk.platform;

import android.app.Activity;

public class WXEntry extends Activity {
}
