/*
 * Drives LuaEvent entry points and checks what reaches Lua or Android. The tests cover
 * device-status broadcasts, launching other apps, the pick-crop-save image flow, the clipboard,
 * contacts behind a permission, crash dumps and screenshot detection. Each test starts the game,
 * calls LuaEvent, then reads Lua calls through Game.await, which fails after ten seconds, or
 * through Game.lua.
 */
package com.netease.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

import com.netease.Game;
import com.netease.wjdld.AppActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LuaEventTest {
    @Test
    public void deviceListener() throws Exception {
        AppActivity activity = Game.start();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        LuaEvent.registerDeviceListener();
        // Idling lets the receiver registration finish before the broadcast is sent.
        Game.idle();
        activity.sendStickyBroadcast(battery);
        // The arguments must mention battery, charging and network, in that order.
        assertTrue(Game.await("cb_device_status").matches(".*battery.*charging.*network.*"));
        LuaEvent.unregisterDeviceListener();
        Game.idle();
        activity.sendStickyBroadcast(battery);
        // After unregistering, the second broadcast adds no call, so the count stays at the one
        // earlier call.
        assertEquals(1, Game.lua("cb_device_status").size());
    }

    @Test
    public void otherApps() {
        AppActivity activity = Game.start();
        ShadowActivity shadow = shadowOf(activity);
        LuaEvent.callPhone("+1 234");
        LuaEvent.openNetSetting();
        LuaEvent.openUrl("http://a.b/c");
        LuaEvent.invokePlatform(activity.getPackageName());
        // An absent package launches nothing, so these five calls start four activities.
        LuaEvent.invokePlatform("com.example.absent");
        Game.idle();
        // Launches are read back newest first, so the checks run in reverse of the call order:
        // invokePlatform, openUrl, openNetSetting, callPhone.
        assertEquals(Game.launchIntent().getComponent(), shadow.getNextStartedActivity().getComponent());
        assertEquals("http://a.b/c", shadow.getNextStartedActivity().toUri(0));
        assertEquals("android.settings.WIRELESS_SETTINGS", shadow.getNextStartedActivity().getAction());
        // The dialled number keeps its plus sign and space in the tel data.
        assertEquals("+1 234", shadow.getNextStartedActivity().getData().getSchemeSpecificPart());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void images() throws Exception {
        AppActivity activity = Game.start();
        ShadowActivity shadow = shadowOf(activity);
        Intent picked = new Intent().setData(Uri.parse("content://media/7"));
        String path = "";
        // Request code 4 takes the album path and 5 the camera path; the code also names the Lua
        // callback that reports the saved file.
        for (int code = 4; code <= 5; code++) {
            path = activity.getFilesDir() + "/" + code + ".png";
            LuaEvent.startChooseImage("{\"type\":\"" + (code == 4 ? "album" : "camera") + "\",\"path\":\"" + path + "\",\"width\":40,\"height\":30}", code);
            Game.idle();
            // The first request is the pick (album) or the capture (camera), and it is answered
            // with a content URI.
            Intent request = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(request, Activity.RESULT_OK, picked);
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            // Album crops the picked URI, while camera crops the file it asked the camera to write
            // to (EXTRA_OUTPUT).
            assertEquals(code == 4 ? picked.getData() : request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
            // The crop result is a blank bitmap sized from the crop intent's outputX and outputY,
            // so the 40x30 check shows those came from width and height.
            Bitmap cropped = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            assertEquals(path, Game.await("" + code));
            Bitmap saved = BitmapFactory.decodeFile(path);
            assertEquals("40x30", saved.getWidth() + "x" + saved.getHeight());
        }
        LuaEvent.saveImageToPhotosAlbum(path, 1);
        // saveImageToPhotosAlbum puts a copy under DCIM/Camera with the same file name and passes
        // that path to callback 1.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/Camera/5.png", Game.await("1"));
        // With invalid image data disallowed, decoding the missing file fails. Callback 2 then
        // gets the empty string, as ImageHelper reports for a null bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        LuaEvent.saveImageToPhotosAlbum(path + ".gone", 2);
        assertEquals("", Game.await("2"));
    }

    @Test
    public void clipboard() {
        Game.start();
        LuaEvent.setClipBoradData("a");
        // Idling lets any clipboard update posted to the main thread run before the read.
        Game.idle();
        assertEquals("a", LuaEvent.getClipboardText());
        LuaEvent.setClipboardText("b");
        assertEquals("b", LuaEvent.getClipboardText());
        // A cleared clipboard reads back as the empty string, not null.
        LuaEvent.cleanClipboard();
        assertEquals("", LuaEvent.getClipboardText());
    }

    @Test
    public void contacts() throws Exception {
        AppActivity activity = Game.start();
        LuaEvent.requestContactAuthority();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1803 is the request code the contacts permission request uses.
        assertEquals(1803, request.requestCode);
        // Result 0 is PERMISSION_GRANTED. The answer reaches Lua as {"hasRight":true} with its
        // quotes backslash-escaped, as toSlashString produces.
        activity.onRequestPermissionsResult(1803, request.requestedPermissions, new int[]{0});
        assertEquals("{\\\"hasRight\\\":true}", Game.await("cb_contact_authority"));
        // The grant is also recorded for the app so that the contacts query is allowed.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        RoboCursor contacts = new RoboCursor();
        // One row is served for the phone content URI, with name as the first column and phone as
        // the second.
        contacts.setResults(new Object[][]{{"Ann", "555 01"}});
        shadowOf(activity.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        LuaEvent.getContact();
        assertEquals("[{\\\"name\\\":\\\"Ann\\\",\\\"phone\\\":\\\"555 01\\\"}]", Game.await("cb_get_contact"));
    }

    @Test
    public void crashDumps() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // A recording handler is installed before start, so the handler in place after start can
        // pass the crash on to it, which assertSame checks.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        AppActivity activity = Game.start();
        LuaEvent.setDumpUserInfo("uid42", "10.1.2.3");
        LuaEvent.dumpScriptError("bad index", "main.lua:7");
        RuntimeException crash = new RuntimeException("boom");
        // Calling the current default handler runs the game's handler, which writes a dump and
        // then hands the same exception on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        String dumps = "";
        // All dumps in the crash folder under the files dir are joined, so the check does not
        // depend on which file holds which record.
        for (File dump : new File(activity.getFilesDir(), "crash").listFiles()) {
            dumps += new String(Files.readAllBytes(dump.toPath()));
        }
        // One dump must carry the user id, IP, message and payload lines in order, and another
        // must carry the exception text.
        assertTrue(dumps.contains("uid: uid42\nip: 10.1.2.3\nmsg: bad index\npayload: main.lua:7") && dumps.contains("RuntimeException: boom"));
    }

    @Test
    public void screenshots() throws Exception {
        // The folder exists before start so it can be watched from launch.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        dir.mkdirs();
        AppActivity activity = Game.start();
        new File(dir, "a.png").createNewFile();
        // The path passes through org.json, which writes each slash as \/, and then toSlashString
        // doubles every backslash; the replace builds that same form.
        assertEquals("{\\\"path\\\":\\\"" + (dir + "/a.png").replace("/", "\\\\/") + "\\\"}", Game.await("cb_screenshot"));
        // After pause a new file must not reach Lua: the 300 ms sleep gives any watcher time to
        // report, and the count must stay 1.
        new Instrumentation().callActivityOnPause(activity);
        new File(dir, "b.png").createNewFile();
        Thread.sleep(300);
        assertEquals(1, Game.lua("cb_screenshot").size());
    }
}
