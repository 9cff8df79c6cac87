package com.netease.mpay.auth;

import android.app.Activity;

public class YiXinHandlerActivity extends Activity {
}
