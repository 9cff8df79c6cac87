/* Stand-in for the voice room SDK's HTTP answer callback. */
package com.netease.ngrtc.utils;

public interface HTTPCallback {
    boolean processResult(String result, String transParam);
}
