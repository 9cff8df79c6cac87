package com.netease.talk;

import static com.netease.Game.*;
import static com.netease.common.LuaEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
        // The port matches the URL that voiceMessages passes to setVoiceRecordSettings.
        server = new VoiceServer("127.0.0.1", 36201);
        doInitTalk("127.0.0.1");
        leaveRoomTalk();
        app.grantPermissions(MIC);
        // m_inst is a private static field, so it is read by reflection rather than through a
        // getter.
        sdk = ReflectionHelpers.getStaticField(RoomTalkRPC.class, "m_inst");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Callback payloads arrive with escaped quotes and backslashes, as the literal in roomTalk
     * shows. Unescaping \" and then \\ turns {\"code\":200} into parseable {"code":200}.
     */
    private static JSONObject answer(String name) throws Exception {
        return new JSONObject(await(name).replace("\\\"", "\"").replace("\\\\", "\\"));
    }

    @Test
    public void roomTalk() throws Exception {
        // The microphone is granted, so AudioRoomSDK.joinRoom stores the ids, reports
        // onConnectSuccess(false) and then onMemberJoined.
        joinRoomTalk("u1", "s1", "r1");
        await("cb_talk_connect_success");
        talkRoomTalk();
        deafRoomTalk("u2");
        closeRoomTalk();
        // muteOutput only adds or removes the uid it is given, so deafening u2 and closing must
        // leave both u2 and "all" in the set.
        assertTrue(sdk.mutedOutputs.containsAll(Arrays.asList("u2", "all")));
        hearRoomTalk("u2");
        openRoomTalk();
        // Hearing u2 and opening again must empty the set.
        assertTrue(sdk.mutedOutputs.isEmpty());
        muteRoomTalk();
        // cb_talk_speak_end must hold exactly two u1 entries by now, and cb_talk_speak_begin the
        // same two.
        assertEquals("[{\\\"uid\\\":\\\"u1\\\"}, {\\\"uid\\\":\\\"u1\\\"}]", lua("cb_talk_speak_end").toString());
        assertEquals(lua("cb_talk_speak_end"), lua("cb_talk_speak_begin"));

        talkRoomTalk();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        // Pausing the activity must reach AudioRoomSDK.onPause, mute "all" outputs and add a third
        // speak-end callback.
        assertTrue(sdk.paused && sdk.mutedOutputs.contains("all") && lua("cb_talk_speak_end").size() == 3);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        await("cb_talk_resume");
    }

    @Test
    public void joinTestMakesSessionThenLeaves() throws Exception {
        // An empty uid must not connect: only the later "u7" join may raise
        // cb_talk_connect_success, as the size check of 1 confirms.
        joinRoomTalkTest("", "nick", "0");
        joinRoomTalkTest("u7", "nick", "0");
        await("cb_talk_connect_success");
        // The session and room ids are expected to be "1" for a test join.
        assertEquals(Arrays.asList("u7", "1", "1"), Arrays.asList(sdk.uid, sdk.sessionid, sdk.roomid));
        assertEquals(1, lua("cb_talk_connect_success").size());
        // Joining again with the same uid must leave the room, which leaveRoom shows by nulling
        // uid.
        joinRoomTalkTest("u7", "nick", "0");
        assertNull(sdk.uid);
    }

    @Test
    public void audioAuthority() throws Exception {
        assertTrue(hasAudioAuthority());
        checkAudioAuthority();
        // With RECORD_AUDIO granted, checkAudioAuthority must not ask for it.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        app.denyPermissions(MIC);
        assertFalse(hasAudioAuthority());
        checkAudioAuthority();
        // Once denied, the request goes out with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Denied: RoomTalkRPC keeps the denial for good
        joinRoomTalk("u1", "s1", "r1");
        // With the microphone denied, AudioRoomSDK.joinRoom answers onError with
        // ERR_PERMISSION_DENY instead of connecting, and the test expects that to surface as
        // cb_talk_error.
        await("cb_talk_error");
        app.grantPermissions(MIC);
        assertFalse(hasAudioAuthority());
    }

    @Test
    public void voiceMessages() throws Exception {
        setVoiceRecordSettings("http://127.0.0.1:36201", "auth", "udid", 2);
        uploadVoiceRecordFile("t");
        // An upload before anything was recorded must not report code 200.
        assertNotEquals(200, answer("cb_voice_upload").getInt("code"));
        // Files live under filesDir/voice: a is recorded and uploaded, b is where the download
        // lands.
        File dir = new File(activity.getFilesDir(), "voice"), sent = new File(dir, "a"), got = new File(dir, "b");
        byte[] voice = {1, 2, 3, 4, 5};
        dir.mkdirs();
        startVoiceRecord(sent.getPath());
        // The test writes the five bytes itself, so they are what later round-trips through the
        // server.
        Files.write(sent.toPath(), voice);
        // Idling 1000 ms of main-looper time must yield a recorded duration of 1.0, within 0.01.
        ShadowLooper.idleMainLooper(1000);
        stopVoiceRecord();
        assertEquals(1.0, answer("cb_voice_record_finish").getDouble("duration"), 0.01);
        uploadVoiceRecordFile("t");
        downloadVoiceRecordFile("t", got.getPath());
        assertEquals(200, answer("cb_voice_download").getInt("code"));
        // The downloaded bytes must equal the uploaded ones.
        assertArrayEquals(voice, Files.readAllBytes(got.toPath()));
        getVoiceRecordTranslation("t");
        // The expected text is the upload's length: five bytes.
        assertEquals("5 bytes", answer("cb_voice_translation").getString("text"));

        // Registers a 1000 ms media entry for b so ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(got.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        startPlaybackVoiceRecordFile(got.getPath());
        startVoiceRecord(sent.getPath());
        ShadowLooper.idleMainLooper(2000);
        assertEquals(got.getPath(), answer("cb_voice_playback_finish").getString("path"));
        // By the time playback of b finishes, the recording started during it must also have
        // ended, giving a second record-finish callback.
        assertEquals(2, lua("cb_voice_record_finish").size());
        startVoiceRecord(got.getPath());
        cancelVoiceRecord();
        // Setting a's modification time to 0 makes it the oldest file.
        sent.setLastModified(0);
        Files.write(new File(dir, "c").toPath(), voice);
        cleanVoiceRecordCache(60);
        // After the clean only c, written just before, may remain; the aged a and the cancelled
        // recording to b are gone.
        assertArrayEquals(new String[] {"c"}, dir.list());

        app.denyPermissions(MIC);
        assertFalse(getHasVoiceRecordPermission());
        requestVoiceRecordPermission();
        // 0 is PackageManager.PERMISSION_GRANTED, so the answer must report granted true.
        answerPermissions(activity, 0);
        assertTrue(answer("cb_voice_permission").getBoolean("granted"));
    }
}
