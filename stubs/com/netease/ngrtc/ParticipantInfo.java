package com.netease.ngrtc;

public class ParticipantInfo {
    public String uid;
}
