/* Stand-in for the voice room SDK's callback: the answers RoomTalkRPC takes. */
package com.netease.ngrtc;

import java.util.ArrayList;

public interface AudioRoomCallback {
    void onInitSuccess();
    void onInitFailed(int errCode, String errMsg);
    void onConnectSuccess(boolean bReconnect);
    void onMemberJoined(ParticipantInfo info);
    void onMemberMuted(ParticipantInfo info);
    void onMemberLeaved(ParticipantInfo info);
    void onParticipantListRefreshed(ArrayList<ParticipantInfo> participants, int total, int offset, int offsetnext);
    void onError(ProtoClient.RTCError errCode, String errMsg);
    void onDisconnect(ProtoClient.RTCError errCode, String errMsg);
    void onReconnect(ProtoClient.RTCError errCode);
    void onSpeakBegin(String uid);
    void onSpeakEnd(String uid);
    void onHeadsetPlugged(boolean plugged);
}
