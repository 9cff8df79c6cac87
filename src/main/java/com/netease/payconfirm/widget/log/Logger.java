/*
 * Writes pay-confirm output to logcat under the tag payconfirm: plain messages at debug level,
 * exceptions at error level with their stack trace.
 */
package com.netease.payconfirm.widget.log;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("payconfirm", msg);
    }

    public static void logError(Throwable e) {
        Log.e("payconfirm", "error", e);
    }
}
