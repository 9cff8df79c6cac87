package com.netease.ngrtc.utils;

public interface HTTPCallback {
    boolean processResult(String result, String transParam);
}
