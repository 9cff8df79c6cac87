package com.netease.push.utils;

import android.content.Intent;

public class NotifyMessage {
    public static NotifyMessage getFrom(Intent intent) { return null; }
    public String getTitle() { return ""; }
    public String getMsg() { return ""; }
    public String getExt() { return ""; }
}
