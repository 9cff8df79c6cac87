package com.netease.ngrtc;

import android.app.Activity;

public class AudioRoomSDK {
    public void initialize(Activity activity, String host, int port, AudioRoomCallback callback) { }
    public void joinRoom(String uid, String sessionid, String roomid) { }
    public void leaveRoom() { }
    public void muteInput(boolean mute) { }
    public void muteOutput(boolean mute, String uid) { }
    public void onPause() { }
    public void close() { }
}
