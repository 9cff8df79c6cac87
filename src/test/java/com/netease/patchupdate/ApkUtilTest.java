/*
 * Builds a binary patch from the installed package to a small new file. It then checks that
 * mergeApk applies the patch, verifies the MD5s and reports through cb_patchUpdate_merge_apk. It
 * also checks that installApk starts an install only while the merged file exists.
 */
package com.netease.patchupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.netease.Game;
import com.netease.common.LuaEvent;

import io.sigpipe.jbsdiff.Diff;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.HexFormat;

/** APK patch update. */
@RunWith(RobolectricTestRunner.class)
public class ApkUtilTest {
    static String merge(String patch, String patchMd5, String apk, String apkMd5) throws Exception {
        // Clearing first makes await return this merge's answer rather than an earlier one.
        Cocos2dxLuaJavaBridge.calls.clear();
        LuaEvent.mergeApk(patch, patchMd5, apk, apkMd5, true);
        // Non-digits are stripped so that only the result code, 1 or 0, remains.
        return Game.await("cb_patchUpdate_merge_apk").replaceAll("\\D", "");
    }

    static String md5(byte[] bytes) throws Exception {
        // The hex comes out in lower case; MD5Util compares it without regard to case.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    @Test
    public void patchAndInstallApk() throws Exception {
        var activity = Game.start();
        byte[] newApk = "new bytes".getBytes();
        var patchBytes = new ByteArrayOutputStream();
        Diff.diff(Files.readAllBytes(Paths.get(activity.getPackageResourcePath())), newApk, patchBytes);
        String patch = activity.getFilesDir() + "/p", apk = activity.getFilesDir() + "/new.apk";
        Files.write(Paths.get(patch), patchBytes.toByteArray());
        String patchMd5 = md5(patchBytes.toByteArray()), newMd5 = md5(newApk);
        // The patch MD5 is passed in upper case to show that the check ignores case.
        assertEquals("1", merge(patch, patchMd5.toUpperCase(), apk, newMd5));
        // An expected MD5 of "0" can never match, so the merge reports 0.
        assertEquals("0", merge(patch, patchMd5, apk, "0"));
        assertEquals("1", merge("/none", "0", apk, newMd5)); // kept: its MD5 matches

        assertTrue(LuaEvent.installApk(apk));
        // The install intent points at the merged file through the app's FileProvider, not a file:
        // path.
        assertEquals("content://com.netease.sr101.fileprovider/files/new.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());

        new File(apk).delete();
        // With the file gone and no patch to apply, the merge reports 0, and installApk returns
        // false without starting anything.
        assertEquals("0", merge("/none", "0", apk, newMd5));
        assertFalse(LuaEvent.installApk(apk));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
