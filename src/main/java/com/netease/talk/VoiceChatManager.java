/*
 * Records, plays back and transfers voice messages for Lua, keeping all state in static fields set
 * by create and setVoiceSetting. Recording uses MediaRecorder to write an AAC ADTS file. It ends
 * on stopRecord, on cancelRecord, or automatically after sMaxRecordTime seconds. Upload, download
 * and translation run one at a time on a single background thread against sServerUrl, and every
 * result goes back as JSON to a named Lua callback queued on the GL thread. create must run before
 * clearVoiceCache and the permission methods, which use the stored activity.
 */
package com.netease.talk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.netease.util.JsonUtil;
import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Voice messages; the cache folder is files/voice. */
public class VoiceChatManager {
    private static final String TAG = "VoiceChatManager";
    /**
     * A single thread, so network requests run one after another in the order they are called.
     */
    private static final Executor sNetwork = Executors.newSingleThreadExecutor();
    /**
     * Main-looper handler used only for the automatic stop; endRecord removes everything pending
     * on it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Activity sActivity;
    /**
     * sRecordPath is the last recording's path. It survives the end of recording so that upload
     * can send it, and create resets it.
     */
    private static String sServerUrl, sAuth, sUdid, sRecordPath;
    /**
     * Limit in seconds: 60 until setVoiceSetting changes it.
     */
    private static int sMaxRecordTime = 60;
    private static long sRecordStart;
    private static MediaRecorder sRecorder;
    private static MediaPlayer sPlayer;

    public static void create(Activity activity) {
        sActivity = activity;
        // Forgetting any earlier recording means an upload before the next recording has no file
        // to send.
        sRecordPath = null;
    }

    /**
     * Ends any recording without reporting it to Lua, and releases the player.
     */
    public static void destory() {
        endRecord();
        stopPlayback();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1901 matches requestPermission. Only the first result is read because only RECORD_AUDIO
        // is asked for. An empty result array, as when the dialog is interrupted, reports granted
        // as false.
        if (requestCode == 1901)
            callLua("cb_voice_permission", "granted", grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public static void setVoiceSetting(String serverUrl, String auth, String udid, int maxRecordTime) {
        sServerUrl = serverUrl;
        sAuth = auth;
        sUdid = udid;
        sMaxRecordTime = maxRecordTime;
    }

    public static synchronized void startRecord(String save) {
        // A recording still running is ended silently, with no callback, before the new one
        // starts.
        endRecord();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The calls follow the order MediaRecorder requires: source, format, encoder, output
            // file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(save);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed", e);
            recorder.release();
            return;
        }
        sRecorder = recorder;
        sRecordPath = save;
        sRecordStart = SystemClock.elapsedRealtime();
        // Schedules the automatic stop, e.g. a limit of 60 gives 60000 ms. The long literal keeps
        // the product from overflowing int.
        sHandler.postDelayed(VoiceChatManager::stopRecord, sMaxRecordTime * 1000L);
    }

    public static synchronized void stopRecord() {
        // Duration is measured before stopping, in fractional seconds, e.g. 2350 ms gives 2.35.
        double duration = (SystemClock.elapsedRealtime() - sRecordStart) / 1000.0;
        // Only reports if a recording was running, so a second stopRecord call does nothing.
        if (endRecord())
            callLua("cb_voice_record_finish", "path", sRecordPath, "duration", duration);
    }

    public static synchronized void cancelRecord() {
        // The file is deleted only if a recording was running; sRecordPath still names the deleted
        // file afterwards.
        if (endRecord())
            new File(sRecordPath).delete();
    }

    /**
     * Returns whether a recording was running. The stop is logged rather than propagated, and
     * release and clearing still happen, so the recorder is never left half-ended.
     */
    private static boolean endRecord() {
        if (sRecorder == null)
            return false;
        // Removing all callbacks cancels the pending automatic stop, so it cannot fire on a later
        // recording.
        sHandler.removeCallbacksAndMessages(null);
        try {
            // stop throws when no audio has been captured yet, e.g. when stopping right after
            // start.
            sRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "no audio recorded", e);
        }
        sRecorder.release();
        sRecorder = null;
        return true;
    }

    /**
     * Sends the last recording, and the token is echoed back under filetoken.
     */
    public static void uploadVoiceFile(String filetoken) {
        request("cb_voice_upload", "upload", filetoken, "filetoken", filetoken);
    }

    /**
     * The file is written to save, and save is reported as path whether or not the download
     * succeeded.
     */
    public static void downloadVoiceFile(String filetoken, String save) {
        request("cb_voice_download", "download", filetoken, "path", save);
    }

    /**
     * Reports the recognised text under text; it stays empty unless the server answers 200 with
     * JSON.
     */
    public static void getTranslation(String filetoken) {
        request("cb_voice_translation", "translate", filetoken, "text", "");
    }

    /**
     * Replaces any current player. On completion the player is released and the path reported. A
     * failure to start only logs and releases, with no callback.
     */
    public static void startPlayback(String path) {
        stopPlayback();
        sPlayer = new MediaPlayer();
        sPlayer.setOnCompletionListener(player -> {
            stopPlayback();
            callLua("cb_voice_playback_finish", "path", path);
        });
        try {
            sPlayer.setDataSource(path);
            sPlayer.prepare();
            sPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playback failed", e);
            stopPlayback();
        }
    }

    public static void stopPlayback() {
        // Releasing and then nulling the field lets this be called when no player exists.
        if (sPlayer != null)
            sPlayer.release();
        sPlayer = null;
    }

    /**
     * timeout is in seconds, and files in files/voice last modified longer ago than that are
     * deleted, e.g. 86400 removes files older than a day. A missing folder lists as null, and then
     * nothing happens.
     */
    public static void clearVoiceCache(long timeout) {
        File[] files = new File(sActivity.getFilesDir(), "voice").listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            if (System.currentTimeMillis() - files[i].lastModified() > timeout * 1000)
                files[i].delete();
    }

    public static float getVoiceRecordVolume() {
        // getMaxAmplitude gives the peak since the previous call, 0 to 32767, so this returns a
        // level from 0 to 1, e.g. 16384 gives about 0.5. It returns 0 when not recording.
        return sRecorder == null ? 0 : sRecorder.getMaxAmplitude() / 32767f;
    }

    public static boolean isHasPermission() {
        return ContextCompat.checkSelfPermission(sActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission() {
        // The answer arrives through onRequestPermissionsResult with code 1901.
        ActivityCompat.requestPermissions(sActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1901);
    }

    private static void request(String callback, String action, String filetoken, String key, String value) {
        // The path is read on the caller's thread at call time, so a recording started later does
        // not change what this upload sends.
        final String upload = sRecordPath;
        sNetwork.execute(() -> {
            int code;
            // answer starts as the caller's value and is reported under key; only translate
            // replaces it.
            String answer = value;
            try {
                // e.g. server base S, action upload and token abc give S/upload?token=abc; the
                // token is not URL-encoded.
                URL url = new URL(sServerUrl + "/" + action + "?token=" + filetoken);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("auth", sAuth);
                connection.setRequestProperty("udid", sUdid);
                if (action.equals("upload")) {
                    connection.setDoOutput(true); // POST; no recording (null) fails below
                    try (InputStream in = new FileInputStream(upload)) {
                        // The body is the raw file bytes, with no content type set.
                        copy(in, connection.getOutputStream());
                    }
                }
                // Reading the status code sends the request or finishes the upload. Any status
                // other than 200 is passed to Lua as the code, with no file or text.
                code = connection.getResponseCode();
                if (code == 200 && action.equals("download")) {
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(value)) {
                        copy(in, out);
                    }
                } else if (code == 200 && action.equals("translate")) {
                    // The \A delimiter reads the whole body as one token. The JSON's own code then
                    // replaces the HTTP 200, and its text becomes the answer.
                    JSONObject json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    code = json.optInt("code");
                    answer = json.optString("text");
                }
            } catch (Exception e) {
                Log.e(TAG, action + " failed", e);
                // Any exception, such as a missing recording, a timeout or bad JSON, is reported
                // as code -1.
                code = -1;
            }
            // Each request always ends in exactly one callback.
            callLua(callback, "code", code, key, answer);
        });
    }

    /**
     * Neither stream is closed here; callers close them with try-with-resources.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
    }

    private static void callLua(String name, Object... keyValues) {
        JsonUtil json = new JsonUtil();
        // Arguments alternate key and value, e.g. ("path", p, "duration", 2.35); an odd count
        // throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2)
            json.put((String) keyValues[i], keyValues[i + 1]);
        // The Lua function is called on the GL thread through queueEvent, never on the caller's
        // thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua(name, json.toSlashString()));
    }
}
