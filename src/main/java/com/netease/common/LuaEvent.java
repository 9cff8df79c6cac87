/*
 * Static entry points that return device, network, storage, memory and permission data or forward
 * calls to helper classes for patching, voice, room talk, sharing, GM pages and dctool reporting.
 * Work for the UI is not done here: a Message with a numeric what code, and sometimes a Bundle, is
 * posted to AppActivity's game handler, so it runs later on that handler's thread. The class keeps
 * no state of its own; getPushInfo reads and then clears a value held by DataMgr. initDctool sets
 * the fixed dctool fields, and startDctool applies per-call settings and then starts the tool.
 */
package com.netease.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.netease.patchupdate.ApkUtil;
import com.netease.perms.PermissionHandler;
import com.netease.perms.PermissionManager;
import com.netease.pushclient.PushManager;
import com.netease.talk.RoomTalkRPC;
import com.netease.talk.VoiceChatManager;
import com.netease.unisdk.dctool.unisdkdctool;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.netease.util.BatteryUtil;
import com.netease.util.Clipboard;
import com.netease.util.ContactHelper;
import com.netease.util.CrashHunter;
import com.netease.util.DeviceUtil;
import com.netease.util.ImageHelper;
import com.netease.util.JsonUtil;
import com.netease.util.LBSUtils;
import com.netease.util.MemoryUtil;
import com.netease.util.Misc;
import com.netease.util.NetworkUtil;
import com.netease.util.SDCardUtil;
import com.netease.util.SRLogJava;
import com.netease.wjdld.AppActivity;
import com.netease.wjdld.unisdk.SdkMethod;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaEvent {
    public static String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo();
    }

    public static String getLocationInfo() {
        return DeviceUtil.getLocation();
    }

    public static String getLocalHostIp() {
        return DeviceUtil.getLocalHostIp();
    }

    public static String getVersionName() {
        return DeviceUtil.getVersionName();
    }

    public static String getBuildInGames() {
        return Misc.getBuildInGames();
    }

    public static int getBatteryLevel() {
        return BatteryUtil.getBatteryLevel();
    }

    public static boolean getBatteryCharging() {
        return BatteryUtil.getBatteryCharging();
    }

    public static int getNetworkType() {
        // The call is logged first so each network-type query shows up in the SRLogJava trace
        // before NetworkUtil is asked.
        SRLogJava.log("LuaEvent.getNetworkType()");
        return NetworkUtil.getNetworkType();
    }

    public static void registerDeviceListener() {
        // Code 2 with no Bundle is all the handler gets, so the code alone picks the action.
        // sendMessage only queues it, so registration happens after this method returns.
        Message message = new Message();
        message.what = 2;
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void unregisterDeviceListener() {
        // Code 3 undoes the registration asked for with code 2. It is queued on the same handler,
        // so a register and unregister sent in that order are handled in that order.
        Message message = new Message();
        message.what = 3;
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static int getWifiSignalStrength(int numLevels) {
        return NetworkUtil.getWifiSignalStrength(numLevels);
    }

    public static int getMobileSignalStrength() {
        return NetworkUtil.getMobileSignalStrength();
    }

    public static void mergeApk(String patchPath, String patchMd5, String newApkPath, String newApkMd5, boolean isVerifyMd5) {
        // Nothing is returned. The caller learns nothing here about whether the merge or the MD5
        // checks worked.
        ApkUtil.mergeApk(patchPath, patchMd5, newApkPath, newApkMd5, isVerifyMd5);
    }

    public static boolean installApk(String newApkPath) {
        SRLogJava.log("LuaEvent.installApk()");
        return ApkUtil.installApk(newApkPath);
    }

    public static String getSdcardRoot() {
        return Misc.getSdcardRoot();
    }

    public static String getAppSdcardRoot() {
        // From API 24 the app's external cache directory is returned instead of Misc's root. For
        // example, SDK 23 gives Misc.getAppSdcardRoot(), while SDK 24 gives getExternalCacheDir()
        // with its trailing slash.
        if (Build.VERSION.SDK_INT >= 24) {
            return getExternalCacheDir();
        }
        return Misc.getAppSdcardRoot();
    }

    public static String getExternalFilesDir() {
        Context context = AppActivity.getContext();
        // getExternalFilesDir(null) gives the app-specific files root. The trailing "/" lets
        // callers append a file name directly.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    public static String getExternalCacheDir() {
        Context context = AppActivity.getContext();
        // Same form as getExternalFilesDir, but for the app-specific external cache root, also
        // ending in "/".
        return context.getExternalCacheDir().getAbsolutePath() + "/";
    }

    public static void openNetSetting() {
        Message message = new Message();
        // Code 1 carries no data; the handler does the opening of network settings.
        message.what = 1;
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void startChooseImage(String data, int luaFunc) {
        Message message = new Message();
        // Code 4 carries the choose parameters under "strChooseImageParam" and the int luaFunc
        // under "luaFunc". This method does not use luaFunc; it only travels with the message, so
        // the handler can pass the result back to the caller that asked.
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("strChooseImageParam", data);
        bundle.putInt("luaFunc", luaFunc);
        message.setData(bundle);
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void setDumpUserInfo(String uid, String ip) {
        CrashHunter.setUserInfo(uid, ip);
    }

    public static void dumpScriptError(String msg, String payload) {
        CrashHunter.dumpScriptError(msg, payload);
    }

    public static void joinRoomTalkTest(String hostip, String port, String identifier) {
        RoomTalkRPC.joinTest(hostip, port, identifier);
    }

    public static void joinRoomTalk(String uid, String token, String gid) {
        RoomTalkRPC.join(uid, token, gid);
    }

    public static void leaveRoomTalk() {
        RoomTalkRPC.leave();
    }

    public static void shareApp(int type, int way, String content, String title, String appId, String className, String mTitle, String mContent, int size) {
        // All share fields pass through unchanged, and AppActivity's context is added as the last
        // argument.
        SdkMethod.shareApp(type, way, content, title, appId, className, mTitle, mContent, size, AppActivity.getContext());
    }

    public static boolean inStallPlatform(String platform) {
        Log.v("TAG", platform);
        // The platform name is logged under the tag "TAG", then SdkMethod's install check result
        // is returned as is.
        return SdkMethod.inStallPlatform(AppActivity.getContext(), platform);
    }

    public static void invokePlatform(String packname) {
        Message message = new Message();
        // Code 7 carries the package name under the Bundle key "platform", and the handler
        // launches it.
        message.what = 7;
        Bundle bundle = new Bundle();
        bundle.putString("platform", packname);
        message.setData(bundle);
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void initGM(String roleId, final String token) {
        Log.d("gm", "initGM,uid:" + roleId);
        // The context is cast to Activity, so this throws ClassCastException if AppActivity's
        // context is not an Activity. The token is captured once, so getToken keeps returning the
        // value given at init time until initGM is called again.
        UnisdkNtGmBridge.ntInit((Activity) AppActivity.getContext(), roleId, new UnisdkNtGmBridge.ITokenRequest() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public static void openGMPage() {
        Log.d("gm", "openGMPage");
        UnisdkNtGmBridge.ntOpenGMPage();
    }

    public static void setShowFloatWindowWhenInit(boolean isShow) {
        Log.d("gm", "setShowFloatWindowWhenInit:" + isShow);
        UnisdkNtGmBridge.setShowFloatWindowWhenInit(isShow);
    }

    public static String getShareToken(boolean cleanup) {
        // The cleanup flag is passed straight to AppActivity, and whatever it returns goes back to
        // the caller.
        return AppActivity.getShareToken(cleanup);
    }

    public static void doInitTalk(String url) {
        RoomTalkRPC.doInit(url);
    }

    public static void openRoomTalk() {
        RoomTalkRPC.open();
    }

    public static void closeRoomTalk() {
        RoomTalkRPC.close();
    }

    public static void muteRoomTalk() {
        RoomTalkRPC.mute();
    }

    public static void talkRoomTalk() {
        RoomTalkRPC.talk();
    }

    public static void deafRoomTalk(String uid) {
        RoomTalkRPC.deaf(uid);
    }

    public static void hearRoomTalk(String uid) {
        RoomTalkRPC.hear(uid);
    }

    public static void createQRCode(String msg, int limitsize, int quality, String path) {
        Log.v("createQRCode", msg);
        Log.v("createQRCode", path);
        SdkMethod.createQRCode(msg, limitsize, quality, path);
    }

    public static boolean hasAudioAuthority() {
        return RoomTalkRPC.hasAudioAuthority();
    }

    public static void checkAudioAuthority() {
        RoomTalkRPC.checkAudioAuthority();
    }

    public static boolean hasLocationAuthority() {
        return RoomTalkRPC.hasLocationAuthority();
    }

    public static void requestLocationAuthority() {
        RoomTalkRPC.requestLocationAuthority();
    }

    public static boolean hasContactAuthority() {
        return ContactHelper.hasContactAuthority();
    }

    public static void requestContactAuthority() {
        ContactHelper.requestContactAuthority();
    }

    public static String getPushDevId() {
        String devid = PushManager.getDevId();
        // A null id is logged as "" so the log call always gets a string.
        Log.v("[PushManager]getPushDevId", devid == null ? "" : devid);
        // Both null and "" come back as "", and any other id is returned as is, so callers never
        // receive null.
        return (devid == null || devid.isEmpty()) ? "" : devid;
    }

    public static String getPushInfo() {
        // Read-then-clear: the first call returns the stored push info and a second call returns
        // "" until DataMgr is given new info.
        String pushinfo = DataMgr.getPushInfo();
        DataMgr.setPushInfo("");
        return pushinfo;
    }

    public static void setClipBoradData(String data) {
        Log.v("setClipBorad", data);
        Message message = new Message();
        // Code 5 sends the text under "data" to be set on the clipboard by the handler,
        // asynchronously. setClipboardText below instead calls Clipboard directly on the calling
        // thread.
        message.what = 5;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        message.setData(bundle);
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void setVoiceRecordSettings(String serverUrl, String auth, String udid, int maxRecordTime) {
        // All four settings go to VoiceChatManager in one call. The record, stop, cancel, upload,
        // download, translation and playback methods below each forward to a single
        // VoiceChatManager method, and none of them returns an outcome.
        VoiceChatManager.setVoiceSetting(serverUrl, auth, udid, maxRecordTime);
    }

    public static void startVoiceRecord(String save) {
        VoiceChatManager.startRecord(save);
    }

    public static void stopVoiceRecord() {
        VoiceChatManager.stopRecord();
    }

    public static void cancelVoiceRecord() {
        VoiceChatManager.cancelRecord();
    }

    public static void uploadVoiceRecordFile(String filetoken) {
        VoiceChatManager.uploadVoiceFile(filetoken);
    }

    public static void downloadVoiceRecordFile(String filetoken, String save) {
        VoiceChatManager.downloadVoiceFile(filetoken, save);
    }

    public static void getVoiceRecordTranslation(String filetoken) {
        VoiceChatManager.getTranslation(filetoken);
    }

    public static void startPlaybackVoiceRecordFile(String path) {
        VoiceChatManager.startPlayback(path);
    }

    public static void stopPlaybackVoiceRecordFile() {
        VoiceChatManager.stopPlayback();
    }

    public static void cleanVoiceRecordCache(long timeout) {
        VoiceChatManager.clearVoiceCache(timeout);
    }

    public static float getVoiceRecordVolume() {
        return VoiceChatManager.getVoiceRecordVolume();
    }

    public static boolean getHasVoiceRecordPermission() {
        return VoiceChatManager.isHasPermission();
    }

    public static void requestVoiceRecordPermission() {
        VoiceChatManager.requestPermission();
    }

    public static void envSdkEnableLog(boolean enable) {
        SdkMethod.envSdkEnableLog(enable);
    }

    public static String envSdkReviewNickname(String data) {
        return SdkMethod.envSdkReviewNickname(data);
    }

    public static String envSdkReviewWords(String gameId, String gameAreaId, String playerId) {
        return SdkMethod.envSdkReviewWords(gameId, gameAreaId, playerId);
    }

    public static void setClipboardText(String text) {
        Clipboard.setText(text);
    }

    public static String getClipboardText() {
        return Clipboard.getText();
    }

    public static void cleanClipboard() {
        Clipboard.clean();
    }

    public static void getContact() {
        ContactHelper.getAllContact();
    }

    public static void openUrl(String data) {
        Log.v("openUrl", data);
        Message message = new Message();
        // Code 6 carries the address under "url", and the handler opens it.
        message.what = 6;
        Bundle bundle = new Bundle();
        bundle.putString("url", data);
        message.setData(bundle);
        AppActivity.getGameHandler().sendMessage(message);
    }

    public static void saveImageToPhotosAlbum(String filename, int callback) {
        // The name from getFileName gets ".png" appended. For example, a result of "shot" is saved
        // as "shot.png".
        String imgName = ImageHelper.getFileName(filename);
        String pngName = imgName + ".png";
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
        // that value is passed on as is.
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        // The target folder is the external storage root plus "/DCIM/Camera". The int callback is
        // passed through so the async save can report back.
        ImageHelper.saveImageAsync(bitmap, Environment.getExternalStorageDirectory() + "/DCIM/Camera", pngName, callback);
    }

    public static String getMemoryInfo() {
        String total = MemoryUtil.getTotalMemory();
        String avail = MemoryUtil.getAvailMemory();
        // Both values are stored as strings, so the result looks like
        // {"totalMem":"…","availMem":"…"} with MemoryUtil's own text in each field.
        JsonUtil json = new JsonUtil();
        json.put("totalMem", total);
        json.put("availMem", avail);
        return json.toString();
    }

    public static void applyLocation() {
        DeviceUtil.applyLocation();
    }

    public static void callPhone(String phone) {
        Log.v("LuaEvent", "Call Phone:" + phone);
        try {
            // The number is URI-encoded before it goes into the tel: URI. For example, "+1 234"
            // becomes "%2B1%20234", so neither the '+' nor the space is changed on the way.
            String encodePhone = Uri.encode(phone);
            // ACTION_CALL places the call without a dialer confirmation step and needs the
            // CALL_PHONE permission. A SecurityException or any other failure is caught below and
            // only printed, so the caller gets no error.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + encodePhone));
            AppActivity.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateLBSInfo(String content) {
        LBSUtils.updateLBSInfo(content);
    }

    public static void callStoragePermission() {
        // The work runs only if the storage permissions are granted. onGranted makes sure the
        // app's sdcard root directory exists.
        PermissionManager.callWithPermissions(PermissionManager.PERMISSIONS_STORAGE, new PermissionHandler() {
            @Override
            public void onGranted() {
                String sdRootPath = SDCardUtil.getAppSdcardRoot();
                SDCardUtil.createDirectoryIfNotExist(sdRootPath);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public static void initDctool() {
        // The same AppActivity instance is passed as both arguments.
        unisdkdctool.ntInitConfigOfdctool(AppActivity.getInstance(), AppActivity.getInstance());
        // The document is reset before the fixed product and group ids are set, so each init
        // starts from a fresh document.
        unisdkdctool.ntResetDocument();
        unisdkdctool.ntSetProduct("y1");
        unisdkdctool.ntSetGroupId("10002");
    }

    public static void startDctool(String config) {
        Log.v("DCTOOL", "callFromCocos json : " + config);
        try {
            // Each top-level key is visited once. Known keys go to their own setters, and any
            // other key becomes a string property. For example,
            // {"OpenLog":true,"ServerPort":8080,"scene_id":"3"} gives ntSetLogOpen(true),
            // ntSetServerPort(8080) and ntSetProp("scene_id","3"), then ntStart.
            JSONObject jsonObject = new JSONObject(config);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("OpenLog")) {
                    // getString turns a JSON boolean true into "true", so both true and "true"
                    // turn logging on. Any other value, such as "TRUE" or 1, turns it off.
                    boolean openlog = "true".equals(jsonObject.getString("OpenLog"));
                    unisdkdctool.ntSetLogOpen(openlog);
                } else if (key.equals("ChannelName")) {
                    unisdkdctool.ntSetChannelName(jsonObject.getString("ChannelName"));
                } else if (key.equals("UserName")) {
                    unisdkdctool.ntSetUserName(jsonObject.getString("UserName"));
                } else if (key.equals("UserId")) {
                    unisdkdctool.ntSetUserId(jsonObject.getString("UserId"));
                } else if (key.equals("ServerName")) {
                    unisdkdctool.ntSetServerName(jsonObject.getString("ServerName"));
                } else if (key.equals("ServerIP")) {
                    unisdkdctool.ntSetServerIP(jsonObject.getString("ServerIP"));
                } else if (key.equals("ServerPort")) {
                    // getInt needs a number or numeric text. A value like "abc" throws
                    // JSONException, which jumps to the catch and skips ntStart.
                    unisdkdctool.ntSetServerPort(jsonObject.getInt("ServerPort"));
                } else if (key.equals("ServerListURL")) {
                    unisdkdctool.ntSetServerListURL(jsonObject.getString("ServerListURL"));
                } else if (key.equals("PatchListURL")) {
                    unisdkdctool.ntSetPatchListURL(jsonObject.getString("PatchListURL"));
                } else if (key.equals("PatchURL")) {
                    unisdkdctool.ntSetPatchURL(jsonObject.getString("PatchURL"));
                } else if (key.equals("StartType")) {
                    unisdkdctool.ntSetStartType(jsonObject.getString("StartType"));
                } else if (key.equals("ChannelSDKInitial")) {
                    // Only the value 1 counts as enabled. For example, 0 and 2 both give false,
                    // and the same holds for the sign-in and payment flags.
                    unisdkdctool.ntSetChannelSDKInitial(jsonObject.getInt("ChannelSDKInitial") == 1);
                } else if (key.equals("ChannelSDKSignIn")) {
                    unisdkdctool.ntSetChannelSDKSignIn(jsonObject.getInt("ChannelSDKSignIn") == 1);
                } else if (key.equals("ChannelSDKPayment")) {
                    unisdkdctool.ntSetChannelSDKPayment(jsonObject.getInt("ChannelSDKPayment") == 1);
                } else if (key.equals("Scene")) {
                    // Scene is the only scene-related key read as an int; scene_id and
                    // scene_location below are sent as string properties.
                    unisdkdctool.ntSetScene(jsonObject.getInt("Scene"));
                } else if (key.equals("customize_host1")) {
                    unisdkdctool.ntSetManualURL1(jsonObject.getString("customize_host1"));
                } else if (key.equals("customize_host2")) {
                    unisdkdctool.ntSetManualURL2(jsonObject.getString("customize_host2"));
                } else if (key.equals("customize_host3")) {
                    unisdkdctool.ntSetManualURL3(jsonObject.getString("customize_host3"));
                } else if (key.equals("urs_result")) {
                    // From here on, each named branch calls ntSetProp with its key and string
                    // value. That is the same call the final else makes, so these keys behave just
                    // like unknown keys.
                    unisdkdctool.ntSetProp("urs_result", jsonObject.getString("urs_result"));
                } else if (key.equals("gas_result")) {
                    unisdkdctool.ntSetProp("gas_result", jsonObject.getString("gas_result"));
                } else if (key.equals("loginserver_result")) {
                    unisdkdctool.ntSetProp("loginserver_result", jsonObject.getString("loginserver_result"));
                } else if (key.equals("gameserver_result")) {
                    unisdkdctool.ntSetProp("gameserver_result", jsonObject.getString("gameserver_result"));
                } else if (key.equals("time_cost")) {
                    unisdkdctool.ntSetProp("time_cost", jsonObject.getString("time_cost"));
                } else if (key.equals("error_log")) {
                    unisdkdctool.ntSetProp("error_log", jsonObject.getString("error_log"));
                } else if (key.equals("file_size")) {
                    unisdkdctool.ntSetProp("file_size", jsonObject.getString("file_size"));
                } else if (key.equals("dl_speed")) {
                    unisdkdctool.ntSetProp("dl_speed", jsonObject.getString("dl_speed"));
                } else if (key.equals("file_md5")) {
                    unisdkdctool.ntSetProp("file_md5", jsonObject.getString("file_md5"));
                } else if (key.equals("patch_version")) {
                    unisdkdctool.ntSetProp("patch_version", jsonObject.getString("patch_version"));
                } else if (key.equals("http_code")) {
                    unisdkdctool.ntSetProp("http_code", jsonObject.getString("http_code"));
                } else if (key.equals("file_md5_result")) {
                    unisdkdctool.ntSetProp("file_md5_result", jsonObject.getString("file_md5_result"));
                } else if (key.equals("scene_id")) {
                    unisdkdctool.ntSetProp("scene_id", jsonObject.getString("scene_id"));
                } else if (key.equals("scene_location")) {
                    unisdkdctool.ntSetProp("scene_location", jsonObject.getString("scene_location"));
                } else if (key.equals("lag_frame_rate")) {
                    unisdkdctool.ntSetProp("lag_frame_rate", jsonObject.getString("lag_frame_rate"));
                } else if (key.equals("frame_rate_avg")) {
                    unisdkdctool.ntSetProp("frame_rate_avg", jsonObject.getString("frame_rate_avg"));
                } else if (key.equals("play_stage")) {
                    unisdkdctool.ntSetProp("play_stage", jsonObject.getString("play_stage"));
                } else if (key.equals("lag_time")) {
                    unisdkdctool.ntSetProp("lag_time", jsonObject.getString("lag_time"));
                } else if (key.equals("url")) {
                    unisdkdctool.ntSetProp("url", jsonObject.getString("url"));
                } else if (key.equals("file_num")) {
                    unisdkdctool.ntSetProp("file_num", jsonObject.getString("file_num"));
                } else {
                    // getString returns the text form of any non-null value, so numbers, booleans
                    // and nested objects or arrays are all sent as strings.
                    unisdkdctool.ntSetProp(key, jsonObject.getString(key));
                }
            }
            // Start is reached only after every key has been applied. If any key fails, the
            // setters already called have still run, but the tool is not started.
            unisdkdctool.ntStart();
        } catch (JSONException e) {
            // Malformed JSON or a value of the wrong type ends up here; the failure is only
            // logged.
            Log.v("DcTool", "DCTOOL call cocos fail: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception thrown by a dctool call is also logged and swallowed, so the
            // calling script never sees an error.
            Log.v("DcTool", "DCTOOL call cocos fail: " + e.getMessage());
        }
    }
}
