/*
 * An empty subclass of WeixinHandlerActivity that inherits all of its behavior.
 */
package com.netease.sr101.wxapi;

import com.netease.mpay.auth.WeixinHandlerActivity;

public class WXPayEntryActivity extends WeixinHandlerActivity {
}
