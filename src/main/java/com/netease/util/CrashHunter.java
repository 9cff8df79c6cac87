/*
 * Writes crash and script-error reports as text files in a crash folder under the cocos2d-x
 * writable path. Each file is named by kind and millisecond time, and starts with the time plus
 * the uid and ip set by setUserInfo. init installs a default uncaught-exception handler that
 * writes the stack trace and then passes the exception to whichever handler was installed before.
 */
package com.netease.util;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class CrashHunter {
    private static String s_uid = "";
    private static String s_ip = "";

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // The report is written on the crashing thread first, because the earlier handler may
            // end the process.
            dump("crash", Log.getStackTraceString(ex));
            previous.uncaughtException(thread, ex);
        });
    }

    public static void setUserInfo(String uid, String ip) {
        s_uid = uid;
        s_ip = ip;
    }

    public static void dumpScriptError(String msg, String payload) {
        dump("script", "msg: " + msg + "\npayload: " + payload);
    }

    private static void dump(String kind, String body) {
        File dir = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "crash");
        // The mkdirs result is ignored; if the folder cannot be made, the writer fails and the
        // error is only printed.
        dir.mkdirs();
        long now = System.currentTimeMillis();
        // e.g. a crash at 1700000000123 ms is written to crash/crash_1700000000123.txt.
        try (FileWriter writer = new FileWriter(new File(dir, kind + "_" + now + ".txt"))) {
            writer.write("time: " + new Date(now) + "\nuid: " + s_uid + "\nip: " + s_ip + "\n" + body + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
