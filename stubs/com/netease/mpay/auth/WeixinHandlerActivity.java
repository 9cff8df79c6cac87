package com.netease.mpay.auth;

import android.app.Activity;

public class WeixinHandlerActivity extends Activity {
}
