package com.netease.talk;

import static com.netease.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.netease.common.LuaEvent;
import com.netease.ngrtc.AudioRoomSDK;
import com.netease.voiceserver.VoiceServer;
import com.netease.wjdld.AppActivity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final AppActivity activity = start();
    private VoiceServer server;
    private AudioRoomSDK sdk;

    @Before
    public void serve() throws Exception {
        server = new VoiceServer("127.0.0.1", 36201);
        LuaEvent.doInitTalk("127.0.0.1");
        LuaEvent.leaveRoomTalk();
        app.grantPermissions(MIC);
        sdk = ReflectionHelpers.getStaticField(RoomTalkRPC.class, "m_inst");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JSONObject answer(String name) throws Exception {
        return new JSONObject(await(name).replace("\\\"", "\"").replace("\\\\", "\\"));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void roomTalk() throws Exception {
        LuaEvent.joinRoomTalk("u1", "s1", "r1");
        await("cb_talk_connect_success");
        LuaEvent.talkRoomTalk();
        LuaEvent.deafRoomTalk("u2");
        LuaEvent.closeRoomTalk();
        assertTrue(sdk.mutedOutputs.containsAll(Arrays.asList("u2", "all")));
        LuaEvent.hearRoomTalk("u2");
        LuaEvent.openRoomTalk();
        assertTrue(sdk.mutedOutputs.isEmpty());
        LuaEvent.muteRoomTalk();
        assertEquals("[{\\\"uid\\\":\\\"u1\\\"}, {\\\"uid\\\":\\\"u1\\\"}]", lua("cb_talk_speak_end").toString());
        assertEquals(lua("cb_talk_speak_end"), lua("cb_talk_speak_begin"));

        LuaEvent.talkRoomTalk();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        assertTrue(sdk.paused && sdk.mutedOutputs.contains("all") && lua("cb_talk_speak_end").size() == 3);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        await("cb_talk_resume");
    }

    @Test
    public void joinTestMakesSessionThenLeaves() throws Exception {
        LuaEvent.joinRoomTalkTest("", "nick", "0");
        LuaEvent.joinRoomTalkTest("u7", "nick", "0");
        await("cb_talk_connect_success");
        assertEquals(Arrays.asList("u7", "1", "1"), Arrays.asList(sdk.uid, sdk.sessionid, sdk.roomid));
        assertEquals(1, lua("cb_talk_connect_success").size());
        LuaEvent.joinRoomTalkTest("u7", "nick", "0");
        assertNull(sdk.uid);
    }

    @Test
    public void audioAuthority() throws Exception {
        assertTrue(LuaEvent.hasAudioAuthority());
        LuaEvent.checkAudioAuthority();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        app.denyPermissions(MIC);
        assertFalse(LuaEvent.hasAudioAuthority());
        LuaEvent.checkAudioAuthority();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Job 20 without RECORD_AUDIO; RoomTalkRPC keeps the denial for the rest of the run.
        LuaEvent.joinRoomTalk("u1", "s1", "r1");
        await("cb_talk_error");
        app.grantPermissions(MIC);
        assertFalse(LuaEvent.hasAudioAuthority());
    }

    @Test
    public void voiceMessages() throws Exception {
        LuaEvent.setVoiceRecordSettings("http://127.0.0.1:36201", "auth", "udid", 2);
        LuaEvent.uploadVoiceRecordFile("t");
        assertNotEquals(200, answer("cb_voice_upload").getInt("code"));
        File dir = new File(activity.getFilesDir(), "voice"), sent = new File(dir, "a"), got = new File(dir, "b");
        byte[] voice = {1, 2, 3, 4, 5};
        dir.mkdirs();
        LuaEvent.startVoiceRecord(sent.getPath());
        Files.write(sent.toPath(), voice);
        idle(1);
        LuaEvent.stopVoiceRecord();
        assertEquals(1.0, answer("cb_voice_record_finish").getDouble("duration"), 0.01);
        LuaEvent.uploadVoiceRecordFile("t");
        LuaEvent.downloadVoiceRecordFile("t", got.getPath());
        assertEquals(200, answer("cb_voice_download").getInt("code"));
        assertArrayEquals(voice, Files.readAllBytes(got.toPath()));
        LuaEvent.getVoiceRecordTranslation("t");
        assertTrue(answer("cb_voice_translation").getString("text").contains("5 bytes"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(got.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LuaEvent.startPlaybackVoiceRecordFile(got.getPath());
        LuaEvent.startVoiceRecord(sent.getPath());
        idle(2);
        assertEquals(got.getPath(), answer("cb_voice_playback_finish").getString("path"));
        assertEquals(2, lua("cb_voice_record_finish").size());
        LuaEvent.startVoiceRecord(got.getPath());
        LuaEvent.cancelVoiceRecord();
        sent.setLastModified(0);
        Files.write(new File(dir, "c").toPath(), voice);
        LuaEvent.cleanVoiceRecordCache(60);
        assertArrayEquals(new String[] {"c"}, dir.list());

        app.denyPermissions(MIC);
        assertFalse(LuaEvent.getHasVoiceRecordPermission());
        LuaEvent.requestVoiceRecordPermission();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, MIC, new int[] {0});
        assertTrue(answer("cb_voice_permission").getBoolean("granted"));
    }
}
