package com.netease.ngrtc;

public class ProtoClient {
    public enum RTCError { ERR_PERMISSION_DENY }
}
