/*
 * An empty subclass of YiXinHandlerActivity that inherits all of its behavior.
 */
package com.netease.sr101.yxapi;

import com.netease.mpay.auth.YiXinHandlerActivity;

public class YXEntryActivity extends YiXinHandlerActivity {

}
