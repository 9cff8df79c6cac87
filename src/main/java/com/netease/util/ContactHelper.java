/*
 * Reads the phone contacts for Lua. Without READ_CONTACTS, getAllContact asks for the permission
 * with request code 1803 and returns, so it must be called again once access is granted.
 * setHasRight passes a permission answer to cb_contact_authority. With permission, a new thread
 * queries every phone number with its display name and sends a JSON array of name and phone
 * objects to cb_get_contact on the GL thread.
 */
package com.netease.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactHelper {
    public static boolean hasContactAuthority() {
        return ContextCompat.checkSelfPermission(AppActivity.getInstance(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestContactAuthority() {
        ActivityCompat.requestPermissions(AppActivity.getInstance(), new String[]{Manifest.permission.READ_CONTACTS}, 1803);
    }

    public static void setHasRight(boolean hasRight) {
        JsonUtil json = new JsonUtil();
        json.put("hasRight", hasRight);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua("cb_contact_authority", json.toSlashString()));
    }

    public static void getAllContact() {
        if (!hasContactAuthority()) {
            requestContactAuthority();
            return;
        }
        new Thread(() -> {
            JSONArray contacts = new JSONArray();
            // The query returns one row per phone number, so a contact with two numbers appears
            // twice; nothing is de-duplicated.
            try (Cursor cursor = AppActivity.getInstance().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
                while (cursor.moveToNext()) {
                    contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The array text goes through toSlashString before reaching Lua, as the other
            // callbacks' JSON does.
            String strJson = JsonUtil.toSlashString(contacts.toString());
            Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua("cb_get_contact", strJson));
        }).start();
    }
}
