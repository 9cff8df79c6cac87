/*
 * An empty subclass of WXEntry that inherits all of its behavior.
 */
package com.netease.sr101.wxapi;

import com.netease.ntsharesdk.platform.WXEntry;

public class WXEntryActivity extends WXEntry {
}
