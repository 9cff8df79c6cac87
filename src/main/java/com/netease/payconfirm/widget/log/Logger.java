package com.netease.payconfirm.widget.log;

public class Logger {
    public static void log(String msg) { }
    public static void logError(Throwable e) { }
}
