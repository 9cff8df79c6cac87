/*
 * Entry activity that inherits all behavior from DouYinHandlerActivity unchanged.
 */
package com.netease.sr101.douyinapi;

import com.netease.mpay.auth.DouYinHandlerActivity;

public class DouYinEntryActivity extends DouYinHandlerActivity {

}
