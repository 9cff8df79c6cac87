/*
 * Robolectric tests of LuaEvent's device queries: build and memory facts, built-in games, battery,
 * network type and signal, location, storage paths and the Java log. Each test first shapes the
 * device through Robolectric shadows, such as sticky broadcasts, shadowed system services and
 * granted permissions, then compares LuaEvent's answer. Each test instance starts its own activity
 * through Game.start, and connect is the one helper the tests share.
 */
package com.netease.util;

import static com.netease.common.LuaEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.*;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.telephony.*;

import com.netease.Game;
import com.netease.perms.PermissionManager;
import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final AppActivity activity = Game.start();

    /**
     * A negative type clears the active network to null. Any other type installs a connected,
     * available NetworkInfo of that type with subtype 0.
     */
    private void connect(int type) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    @Test
    public void deviceFacts() throws Exception {
        assertTrue(getDeviceInfo().contains(Build.MODEL));
        assertEquals("1.0", getVersionName());
        // The local IP must not be a loopback address.
        assertFalse(getLocalHostIp().startsWith("127."));
        assertTrue(getMemoryInfo().matches("\\{\"totalMem\":\"\\d+\",\"availMem\":\"\\d+\"}"));
        // With no games folder in the assets, the list is empty JSON.
        assertEquals("[]", getBuildInGames());
        File apk = new File(activity.getCacheDir(), "games.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Only entries are written, with no data: the folders a and b under assets/games, each
            // with a main.lua. The expected answer lists the folder names in order.
            for (String name : "/ /a/ /a/main.lua /b/ /b/main.lua".split(" ")) {
                zip.putNextEntry(new ZipEntry("assets/games" + name));
            }
        }
        // Adding the zip as an asset path makes its assets/ entries visible through the activity's
        // AssetManager.
        activity.getAssets().addAssetPath(apk.getPath());
        assertEquals("[\"a\",\"b\"]", getBuildInGames());
    }

    @Test
    public void batteryFollowsStickyBroadcast() {
        // Level 150 on a scale of 200 must give 75 percent, and the charging status must read as
        // charging.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 150)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(75, getBatteryLevel());
        assertTrue(getBatteryCharging());
    }

    @Test
    public void networkFollowsShadowedState() {
        connect(ConnectivityManager.TYPE_WIFI);
        // The expected codes are 1 for Wi-Fi, 2 for mobile and 0 for no active network.
        assertEquals(1, getNetworkType());
        assertTrue(isNetworkAvailable());
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(new WifiInfo.Builder().setRssi(-55).build());
        // An RSSI of -55 spread over 5 levels must map to 4, the top level.
        assertEquals(4, getWifiSignalStrength(5));
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, getNetworkType());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-90).build())).build());
        // A GSM RSSI of -90 is expected to map to 3.
        assertEquals(3, getMobileSignalStrength());
        connect(-1);
        assertEquals(0, getNetworkType());
        assertFalse(isNetworkAvailable());
    }

    @Test
    public void locationOnlyWithPermission() throws Exception {
        assertFalse(hasLocationAuthority());
        applyLocation();
        // -1 is PackageManager.PERMISSION_DENIED for both requested permissions, so no location
        // may be reported.
        Game.answerPermissions(activity, -1, -1);
        assertEquals("", getLocationInfo());
        updateLBSInfo("{}");
        Game.answerPermissions(activity, -1, -1);
        // Without permission, updateLBSInfo must raise no callback.
        assertTrue(Game.lua("cb_on_update_lbs_info").isEmpty());
        requestLocationAuthority();
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Without permission, a settings activity is expected to start for request code 1, and
        // only ACCESS_FINE_LOCATION is requested.
        assertEquals("[android.permission.ACCESS_FINE_LOCATION]", Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(activity.getApplication()).grantPermissions(PermissionManager.PERMISSIONS_LOCATION);
        assertTrue(hasLocationAuthority());
        requestLocationAuthority();
        // Once the permissions are granted, no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowLocationManager manager = shadowOf(activity.getSystemService(LocationManager.class));
        Location fix = new Location("network");
        fix.setLatitude(30.25);
        applyLocation();
        // simulateLocation delivers the fix to listeners registered through applyLocation, so it
        // must come after that call.
        manager.simulateLocation(fix);
        updateLBSInfo("{}");
        String json = "{\"longitude\":0,\"latitude\":30.25}";
        assertEquals(json, Game.await("cb_on_update_lbs_info"));
        manager.setLastKnownLocation("network", null);
        // Clearing the last known location leaves the answer unchanged, so getLocationInfo must
        // return the fix delivered earlier, not a fresh lookup.
        assertEquals(json, getLocationInfo());
    }

    @Test
    public void storagePathsAndPermission() {
        // Every path is expected with a trailing slash.
        String root = Environment.getExternalStorageDirectory() + "/";
        String cache = activity.getExternalCacheDir() + "/";
        assertEquals(root, getSdcardRoot());
        assertEquals(cache, getAppSdcardRoot());
        assertEquals(cache, getExternalCacheDir());
        assertEquals(activity.getExternalFilesDir(null) + "/", getExternalFilesDir());
        File appRoot = new File(root + activity.getPackageName());
        callStoragePermission();
        Game.answerPermissions(activity, -1, -1);
        // A denied storage request must not create the package folder under the storage root.
        assertFalse(appRoot.exists());
        shadowOf(activity.getApplication()).grantPermissions(PermissionManager.PERMISSIONS_STORAGE);
        callStoragePermission();
        // With storage granted, callStoragePermission must create the folder at once, without a
        // permission answer.
        assertTrue(appRoot.isDirectory());
    }

    @Test
    public void javaLogLandsInWritablePath() throws Exception {
        getNetworkType();
        Path log = Paths.get(Cocos2dxHelper.getCocos2dxWritablePath(), "srlog_java.log");
        // Any LuaEvent call, here getNetworkType, is expected to append a line ending in its own
        // name to srlog_java.log in the Cocos2dx writable path.
        assertTrue(new String(Files.readAllBytes(log)).endsWith(" LuaEvent.getNetworkType()\n"));
    }
}
