/*
 * Sends each line to logcat and appends it, with a millisecond timestamp, to srlog_java.log in the
 * folder given to init. Until init runs, log returns after logcat.
 */
package com.netease.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Java side of the game log: each line goes to android.util.Log and, after init, to a file in
 * the writable path.
 */
public class SRLogJava {
    private static final String TAG = "SRLogJava";
    private static File s_file = null;

    public static void init(String path) {
        File dir = new File(path);
        dir.mkdirs();
        s_file = new File(dir, "srlog_java.log");
    }

    /**
     * The method is synchronized so that lines from several threads append whole and in the order
     * they entered.
     */
    public static synchronized void log(String msg) {
        Log.d(TAG, msg);
        if (s_file == null) {
            return;
        }
        // A new formatter is made per call, since SimpleDateFormat instances are not safe to share
        // between threads; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Append mode reopens and closes the file for each line, so no handle stays open; a failed
        // write goes to logcat and is not thrown.
        try (FileWriter writer = new FileWriter(s_file, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }
}
