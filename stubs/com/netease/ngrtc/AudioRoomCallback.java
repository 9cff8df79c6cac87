package com.netease.ngrtc;

import java.util.ArrayList;

public abstract class AudioRoomCallback {
    public abstract void onInitSuccess();
    public abstract void onInitFailed(int errCode, String errMsg);
    public abstract void onConnectSuccess(boolean bReconnect);
    public abstract void onMemberJoined(ParticipantInfo info);
    public abstract void onMemberMuted(ParticipantInfo info);
    public abstract void onMemberLeaved(ParticipantInfo info);
    public abstract void onParticipantListRefreshed(ArrayList<ParticipantInfo> participants, int total, int offset, int offsetnext);
    public abstract void onError(ProtoClient.RTCError errCode, String errMsg);
    public abstract void onDisconnect(ProtoClient.RTCError errCode, String errMsg);
    public abstract void onReconnect(ProtoClient.RTCError errCode);
    public abstract void onSpeakBegin(String uid);
    public abstract void onSpeakEnd(String uid);
    public abstract void onHeadsetPlugged(boolean plugged);
}
