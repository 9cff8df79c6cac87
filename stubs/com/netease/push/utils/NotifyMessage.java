// Stand-in for the push SDK's message, carried in the intent's extras push_title, push_msg, push_ext.
package com.netease.push.utils;

import android.content.Intent;

public class NotifyMessage {
    private Intent intent;

    public static NotifyMessage getFrom(Intent intent) {
        NotifyMessage message = new NotifyMessage();
        message.intent = intent;
        return intent.hasExtra("push_msg") ? message : null;
    }

    public String getTitle() {
        return intent.getStringExtra("push_title");
    }

    public String getMsg() {
        return intent.getStringExtra("push_msg");
    }

    public String getExt() {
        return intent.getStringExtra("push_ext");
    }
}
