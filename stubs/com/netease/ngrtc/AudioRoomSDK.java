/* Stand-in for the voice room SDK: keeps the room's state and answers as it does, without audio. */
package com.netease.ngrtc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class AudioRoomSDK {
    public String uid, sessionid, roomid;
    public final Set<String> mutedOutputs = new HashSet<>();
    public boolean paused;
    private Activity mActivity;
    private AudioRoomCallback mCallback;

    public void initialize(Activity activity, String host, int port, AudioRoomCallback callback) {
        mActivity = activity;
        mCallback = callback;
        callback.onInitSuccess();
    }

    public void joinRoom(String uid, String sessionid, String roomid) {
        if (mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mCallback.onError(ProtoClient.RTCError.ERR_PERMISSION_DENY, Manifest.permission.RECORD_AUDIO);
            return;
        }
        this.uid = uid;
        this.sessionid = sessionid;
        this.roomid = roomid;
        mCallback.onConnectSuccess(false);
        ParticipantInfo info = new ParticipantInfo();
        info.uid = uid;
        mCallback.onMemberJoined(info);
    }

    public void leaveRoom() {
        uid = sessionid = roomid = null;
    }

    public void muteInput(boolean mute) {
        if (uid == null)
            return;
        if (mute)
            mCallback.onSpeakEnd(uid);
        else
            mCallback.onSpeakBegin(uid);
    }

    public void muteOutput(boolean mute, String uid) {
        if (mute)
            mutedOutputs.add(uid);
        else
            mutedOutputs.remove(uid);
    }

    public void onPause() {
        paused = true;
    }

    public void close() {
        leaveRoom();
    }
}
