/*
 * Static bridge that wraps one AudioRoomSDK voice-room client and forwards selected SDK events to
 * Lua through AppActivity.nativeCallLua. Callers first pass the activity to init, then a host to
 * doInit, which creates the SDK instance once. Every later room or mute call runs checkInit first,
 * so an instance exists even after onDestroy has reset bInit. The callback object updates the
 * shared flags bInRoom and bPermissionDeny and posts Lua notifications to the Cocos2dx GL thread
 * with queueEvent. A separate test path posts to an HTTP createsession endpoint and joins with the
 * ids the server returns. The class also offers microphone and location permission checks and
 * requests.
 */
package com.netease.talk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.netease.ngrtc.AudioRoomCallback;
import com.netease.ngrtc.AudioRoomSDK;
import com.netease.ngrtc.ParticipantInfo;
import com.netease.ngrtc.ProtoClient;
import com.netease.ngrtc.utils.HTTPCallback;
import com.netease.ngrtc.utils.HTTPQueue;
import com.netease.perms.PermissionManager;
import com.netease.util.JsonUtil;
import com.netease.wjdld.AppActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomTalkRPC
{
    /**
     * Stays null until init runs; checkInit hands it to the SDK, and the permission helpers and
     * the HTTP callback also use it.
     */
    private static Activity m_mainActivity = null;
    /**
     * This is the single SDK instance. Only checkInit assigns it, and onDestroy closes it without
     * clearing the reference.
     */
    private static AudioRoomSDK m_inst = null;
    private static String m_host = "";
    /**
     * Used only to build the test createsession URL. The TCP port below is the one passed to
     * initialize.
     */
    private static int m_port_http = 36201;
    private static int m_port_tcp = 30111;
    private static String m_uid = "";
    /**
     * Sent as the "sampling" and "quality" strings in the test session request.
     */
    private static int m_sampleRate = 8000;
    private static int m_quality = 4;
    private static String TAG = "";
    private static final String HTTP_QUEUE_NGRTC = "HTTP_QUEUE_NGRTC";

    /**
     * Set true by onConnectSuccess and false by leave or joinTest, and joinTest uses it to choose
     * between leaving and joining.
     */
    private static boolean bInRoom = false;
    /**
     * Stops checkInit from building a second SDK. onDestroy clears it so that the next checkInit
     * builds a fresh instance.
     */
    private static boolean bInit = false;
    private static boolean bTest = false;
    /**
     * Set only when the SDK reports ERR_PERMISSION_DENY. After that, hasAudioAuthority returns
     * false without asking the system, and nothing in this class resets it.
     */
    private static boolean bPermissionDeny = false;



    /**
     * Each event that reaches Lua is wrapped in queueEvent, so nativeCallLua runs on the GL thread
     * and not on the thread that delivers the callback.
     */
    private static AudioRoomCallback m_cb = new AudioRoomCallback() {
        public void onInitSuccess() {
            Log.i(TAG, "onInitSuccess");

        }
        public void onInitFailed(int errCode, String errMsg) {
            Log.e(TAG, "onInitFailed");
            Log.d(TAG, "errCode:"+errCode);
            Log.d(TAG, "errMsg:"+errMsg);
        }
        public void onConnectSuccess(boolean bReconnect) {
            Log.i(TAG, "onConnectSuccess");
            Log.d(TAG, "bReconnect="+ bReconnect);
            // The flag is set before the Lua notification is queued, so joinTest sees the room as
            // joined at once.
            bInRoom = true;
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JsonUtil json = new JsonUtil();
                    // The payload is an empty JsonUtil, so Lua receives only the event name.
                    AppActivity.nativeCallLua("cb_talk_connect_success", json.toSlashString());
                }
            });

        }
        public void onMemberJoined(ParticipantInfo info) {
            Log.i(TAG, "onMemberJoined, info:"+info);
        }
        public void onMemberMuted(ParticipantInfo info) {
            Log.i(TAG, "onMemberMuted, info:"+info);
        }
        public void onMemberLeaved(ParticipantInfo info) {
            Log.i(TAG, "onMemberLeaved, info:"+info);

        }
        public void onParticipantListRefreshed(ArrayList<ParticipantInfo> participants, int total, int offset, int offsetnext) {
            Log.i(TAG, "onParticipantListRefreshed");
            Log.d(TAG, "total="+total);
            Log.d(TAG, "offset="+offset);
            Log.d(TAG, "offsetnext="+offsetnext);
        }
        public void onError(ProtoClient.RTCError errCode, String errMsg) {
            Log.i(TAG, "onError, errCode:"+errCode+" errMsg:"+errMsg);
            // Only a permission-deny error reaches Lua; every other error is just logged.
            if(ProtoClient.RTCError.ERR_PERMISSION_DENY == errCode)
            {
                bPermissionDeny = true;
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JsonUtil json = new JsonUtil();
                        AppActivity.nativeCallLua("cb_talk_error", json.toSlashString());
                    }
                });
            }

        }
        public void onDisconnect(ProtoClient.RTCError errCode, String errMsg) {
            Log.i(TAG, "onDisconnect, errCode:"+errCode+" errMsg:"+errMsg);
        }
        // Lua gets cb_talk_reconnect_success whatever errCode is passed in.
        public void onReconnect(ProtoClient.RTCError errCode) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JsonUtil json = new JsonUtil();
                    AppActivity.nativeCallLua("cb_talk_reconnect_success", json.toSlashString());
                }
            });

        }

        // uid is final so that the queued Runnable can capture it and send it as the "uid" field.
        public void onSpeakBegin(final String uid) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JsonUtil json = new JsonUtil();
                    json.put("uid", uid);
                    String strJson = json.toSlashString();
                    Log.v(TAG, strJson);
                    AppActivity.nativeCallLua("cb_talk_speak_begin", strJson);
                }
            });
        }

        public void onSpeakEnd(final String uid) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JsonUtil json = new JsonUtil();
                    json.put("uid", uid);
                    String strJson = json.toSlashString();
                    Log.v(TAG, strJson);
                    AppActivity.nativeCallLua("cb_talk_speak_end", strJson);
                }
            });
            
        }

        public void onHeadsetPlugged(boolean plugged) {
        }

    };




    /**
     * Must run before doInit, the permission methods or the test join, because all of them read
     * m_mainActivity.
     */
    public static void init(Activity activity) {
        m_mainActivity = activity;
    }

    //真正实例化sdk的地方
    public static void doInit(String host) {
        // The host is stored before checkInit because initialize reads m_host. If the SDK already
        // exists, a new host has no effect until onDestroy resets bInit.
        m_host = host;
        checkInit();
    }

    public static void checkInit()
    {
        // Lazy and idempotent: it only does work when no live instance exists.
        if(false == bInit)
        {
            m_inst = new AudioRoomSDK();
            m_inst.initialize(m_mainActivity, m_host, m_port_tcp, m_cb);
            // bInit is set after initialize returns, so if initialize throws, the next call tries
            // again with a new instance.
            bInit = true;
        }
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
        if(null != m_inst)
        {
            // Input and output for "all" are muted before the SDK pauses. onResume does not
            // unmute; it only posts cb_talk_resume.
            m_inst.muteInput(true);
            m_inst.muteOutput(true, "all");
            m_inst.onPause();
        }
    }

    public static void onResume() {
        Log.i(TAG, "onResume");

        if (null != m_inst) {
           Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
               @Override
               public void run() {
                   JsonUtil json = new JsonUtil();
                   AppActivity.nativeCallLua("cb_talk_resume", json.toSlashString());
               }
           });
        }

    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The reference is kept after close, and bInRoom is left unchanged here.
        if(null != m_inst)
            m_inst.close();
        bInit = false;
    }

    public static void join(String uid, String sessionid, String roomid) {
        // checkInit recreates the SDK if onDestroy ran, so m_inst is never used while bInit is
        // false.
        checkInit();
        m_inst.joinRoom(uid, sessionid, roomid);
    }



    public static void leave()
    {
        checkInit();
        m_inst.leaveRoom();
        // The flag is cleared right away rather than in a callback, because the callback object
        // has no handler that resets it.
        bInRoom = false;
    }


    public static void close()
    {
        checkInit();
        // Mutes playback for every member and the microphone together; open below undoes both.
        m_inst.muteOutput(true, "all");
        m_inst.muteInput(true);
    }

    public static void open()
    {
        checkInit();
        m_inst.muteOutput(false, "all");
        m_inst.muteInput(false);
    }

    public static void mute()
    {
        checkInit();
        // mute and talk switch only the microphone, while deaf and hear switch playback for a
        // single uid.
        m_inst.muteInput(true);
    }

    public static void talk()
    {
        checkInit();
        m_inst.muteInput(false);
    }

    public static void deaf(String uid)
    {
        checkInit();
        m_inst.muteOutput(true, uid);
    }

    public static void hear(String uid)
    {
        checkInit();
        m_inst.muteOutput(false, uid);
    }




    /**
     * Acts as a toggle: a first call requests a session and joins, and a call made after
     * onConnectSuccess leaves the room instead.
     */
    public static void joinTest(String uid, String username, String roomid) {
        checkInit();
        if (bInRoom) {
            m_inst.leaveRoom();
            bInRoom = false;
            Log.i(TAG, "m_inst.leaveRoom()");
        }
        else
            callJoinAsGameServer(uid, roomid, username);
    }

    private static void callJoinAsGameServer(String uid, String roomid, String username)
    {
        Log.i(TAG, "callJoinAsGameServer");
        Log.d(TAG, "uid:"+uid);
        Log.d(TAG, "roomid:"+roomid);
        Log.d(TAG, "username:"+username);
        Log.d(TAG, "sampling:"+m_sampleRate);
        Log.d(TAG, "quality:"+m_quality);
        Log.d(TAG, "m_host:"+m_host);
        Log.d(TAG, "m_port_http:"+m_port_http);
        // TreeMap keeps the pairs sorted by key, in the order quality, roomid, sampling, temproom,
        // uid, username.
        Map<String,String> bodyPairs = new TreeMap<String,String>();
        bodyPairs.put("uid", uid);
        bodyPairs.put("roomid", roomid);
        bodyPairs.put("username", username);
        // Numbers are turned into strings; with the defaults, sampling is "8000" and quality is
        // "4".
        bodyPairs.put("sampling", ""+m_sampleRate);
        bodyPairs.put("quality", ""+m_quality);
        bodyPairs.put("temproom", "true");

        HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
        item.soTimeout = 30000;
        item.connectionTimeout = 30000;
        item.method = "POST";
        item.url = String.format("http://%s:%d/createsession", m_host, m_port_http);
        item.bSync = true;
        item.leftRetry = 0;
        item.setBody(bodyPairs);
        item.keyRSA = "";
        item.transParam = "callJoinAsGameServer";
        item.callback = new HTTPCallback() {
            @Override
            public boolean processResult(final String result, String transParam) {
                // The response is handed to the activity's UI thread, and parsing and joinRoom
                // happen there.
                m_mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        onJoinResultAsGameServer(result);
                    }
                });
                return false;
            }
        };
        HTTPQueue.getInstance(HTTP_QUEUE_NGRTC).addItem(item);
    }

    private static void onJoinResultAsGameServer(String result)
    {
        Log.d(TAG, "onJoinResultAsGameServer, result:"+result);
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("code");
            // On code 200 the server-chosen uid, sessionid and roomid are used to join. org.json's
            // optString gives "" for any missing field, so a partial reply still calls joinRoom.
            if(200 == code)
            {
                String uid = json.optString("uid");
                String sessionid = json.optString("sessionid");
                String roomid = json.optString("roomid");
                m_inst.joinRoom(uid, sessionid, roomid);
            }
            else {
                // optInt gives 0 when subcode or code is missing, so a reply with no code field
                // takes this branch as code 0.
                int subcode = json.optInt("subcode");
                String err = json.optString("err");
                Log.e(TAG, String.format("code:%d, subcode:%d, err:%s, specify roomid 0 to create a new room", code, subcode, err));
            }
        }
        catch (JSONException e) {
            Log.e(TAG, "callJoinAsGameServer failed, err:"+e.toString());
            e.printStackTrace();
        }
    }

    public static boolean hasAudioAuthority()
    {
        // An SDK-reported denial takes priority over the system permission state.
        if(bPermissionDeny)
            return false;
        else
        {
            if(PermissionChecker.checkSelfPermission(m_mainActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                Log.d(TAG, "hasAudioAuthority  false");
                return false;
            }
            else
            {
                Log.d(TAG, "hasAudioAuthority  true");
                return true;
            }

        }
    }

    public static void checkAudioAuthority()
    {
        // The request is made only when the permission is not granted, with request code 1; the
        // result is not handled in this class.
        if(PermissionChecker.checkSelfPermission(m_mainActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(m_mainActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    public static boolean hasLocationAuthority() {
            // Unlike the other checks, this one goes through PermissionManager and does not use
            // m_mainActivity.
            if (PermissionManager.hasPermissions(PermissionManager.PERMISSIONS_LOCATION)) {
                Log.d(TAG, "hasLocationAudioAuthority  true");
                return true;
            } else {
                Log.d(TAG, "hasLocationAudioAuthority  false");
                return false;
            }
    }

    public static void requestLocationAuthority()
    {
        Log.d(TAG, "requestLocationAuthority in RoomTalkRPC");
        // Uses the same request code 1 as checkAudioAuthority.
        if(PermissionChecker.checkSelfPermission(m_mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(m_mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

}
