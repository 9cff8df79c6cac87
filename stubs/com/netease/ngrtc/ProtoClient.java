/* Stand-in for the voice room SDK's error codes (the one used here). */
package com.netease.ngrtc;

public class ProtoClient {
    public enum RTCError { ERR_PERMISSION_DENY }
}
