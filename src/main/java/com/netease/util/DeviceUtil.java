/*
 * Answers device queries for the game: a JSON of brand, model, OS and screen size, the app version
 * name, the first non-loopback IPv4 address, and the location. Location takes two steps.
 * applyLocation asks for location permission and, if granted, requests one network-provider fix
 * that is stored in s_location when it arrives. getLocation returns that stored fix, or else the
 * last known network fix, as longitude and latitude JSON. If neither exists it returns the empty
 * string.
 */
package com.netease.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.netease.perms.PermissionHandler;
import com.netease.perms.PermissionManager;
import com.netease.wjdld.AppActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {
    /**
     * Latest fix delivered after applyLocation; it is cleared when permission is denied.
     */
    private static Location s_location = null;

    public static String getDeviceInfo() {
        DisplayMetrics metrics = AppActivity.getInstance().getResources().getDisplayMetrics();
        JsonUtil json = new JsonUtil();
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        // sdkInt is stored as a number, while the other Build fields are strings.
        json.put("sdkInt", Build.VERSION.SDK_INT);
        json.put("screenWidth", metrics.widthPixels);
        json.put("screenHeight", metrics.heightPixels);
        return json.toString();
    }

    public static String getVersionName() {
        try {
            // Any failure of the package lookup gives the empty string.
            return AppActivity.getInstance().getPackageManager().getPackageInfo(AppActivity.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalHostIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first match wins. With both Wi-Fi and mobile data up, which one is returned depends
            // on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; with no match, or on error, the
                    // result is the empty string.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void applyLocation() {
        PermissionManager.callWithPermissions(PermissionManager.PERMISSIONS_LOCATION, new PermissionHandler() {
            // requestSingleUpdate delivers at most one fix, on the main looper. Until it arrives,
            // getLocation falls back to the last known location.
            @Override
            public void onGranted() {
                ((LocationManager) AppActivity.getInstance().getSystemService(Context.LOCATION_SERVICE)).requestSingleUpdate(
                        LocationManager.NETWORK_PROVIDER, new LocationListener() {
                            // All four are written: before API 30 none of them has a default.
                            public void onLocationChanged(Location location) {
                                s_location = location;
                            }

                            public void onStatusChanged(String provider, int status, Bundle extras) {
                            }

                            public void onProviderEnabled(String provider) {
                            }

                            public void onProviderDisabled(String provider) {
                            }
                        }, Looper.getMainLooper());
            }

            @Override
            public void onDenied() {
                // Clearing the fix makes getLocation fall back to the last known location, which
                // without permission throws and so yields the empty string.
                s_location = null;
            }
        });
    }

    public static String getLocation() {
        Location location = s_location;
        try {
            // The stored fix wins, and the system's last known network fix is used only when none
            // is stored.
            if (location == null) {
                location = ((LocationManager) AppActivity.getInstance().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        // Empty string when neither the stored fix nor the last known fix exists, or permission is
        // missing.
        if (location == null) {
            return "";
        }
        JsonUtil json = new JsonUtil();
        json.put("longitude", location.getLongitude());
        json.put("latitude", location.getLatitude());
        return json.toString();
    }
}
