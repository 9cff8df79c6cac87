/*
 * Robolectric tests that start AppActivity through Game and check what reaches the SDK classes:
 * the lifecycle and result calls that SdkMgr records, strings returned by LuaEvent's static
 * methods, intents the activity starts, and lines logged under given ShadowLog tags. SdkMgr.init
 * replaces its single instance and seeds its list with "init", so the calls list asserted here
 * holds only the current activity's calls. Most tests call Game.start before any LuaEvent method.
 */
package com.netease.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.Game;
import com.netease.common.LuaEvent;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.wjdld.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    @Test
    public void lifecycleReachesSdkMgr() {
        // setup() creates, starts and resumes the activity, yet the expected list opens with init,
        // onStart, onResume: SdkMgr has no onCreate, so "init" is the only trace of creation.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, Game.launchIntent()).setup();
        // Each chained step adds one entry in order; restart yields onRestart, onStart and
        // onResume again. windowFocusChanged(false) becomes "onWindowFocusChanged false" through
        // string concatenation. No onDestroy is expected because the activity is never destroyed.
        game.pause().stop().restart().resume().newIntent(new Intent()).saveInstanceState(new Bundle()).windowFocusChanged(false);
        assertEquals("[init, onStart, onResume, onPause, onStop, onRestart, onStart, onResume, onNewIntent, onSaveInstanceState, "
                + "onWindowFocusChanged false]", SdkMgr.getInst().calls.toString());
    }

    @Test
    public void activityResultReachesSdks() {
        // Request code 9 must reach both SdkMgr, which records "onActivityResult 9", and the
        // GMBridge log tag as "ntOnActivityResult 9".
        shadowOf(Game.start()).callOnActivityResult(9, Activity.RESULT_OK, null);
        assertTrue(SdkMgr.getInst().calls.contains("onActivityResult 9"));
        assertTrue(ShadowLog.getLogsForTag("GMBridge").toString().contains("ntOnActivityResult 9"));
    }

    @Test
    public void shareTokenFromDeepLink() {
        // The assertions require that getShareToken(false) leaves the deep link's query in place,
        // getShareToken(true) returns it one last time, and a later read gives "".
        Game.start(new Intent(Intent.ACTION_VIEW, Uri.parse("sr101://open?token=abc")));
        assertEquals("token=abc", LuaEvent.getShareToken(false));
        assertEquals("token=abc", LuaEvent.getShareToken(true));
        assertEquals("", LuaEvent.getShareToken(false));
    }

    @Test
    public void pushInfoAndDevId() {
        // push_ext is read once: the first getPushInfo gives "e1" and the next gives "".
        AppActivity game = Game.start(Game.launchIntent().putExtra("push_msg", "hi").putExtra("push_ext", "e1"));
        assertEquals("e1", LuaEvent.getPushInfo());
        assertEquals("", LuaEvent.getPushInfo());
        // A null ANDROID_ID must come back as "", not null.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", LuaEvent.getPushDevId());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", LuaEvent.getPushDevId());
    }

    @Test
    public void lbsInfoThroughSdkMgr() throws Exception {
        AppActivity game = Game.start();
        // The location must sit on the "gps" provider because SdkMgr.ntExtendFunc reads only
        // GPS_PROVIDER's last known location. With no fix there, its result carries no latitude
        // and the 30.5 check fails.
        shadowOf(game.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Location location = new Location("gps");
        location.setLatitude(30.5);
        shadowOf(game.getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);
        // The url field is expected to be stored as the UNISDK_LBS_URL prop. ntExtendFunc reads
        // serverid with getString, which throws if the key is absent.
        LuaEvent.updateLBSInfo("{\"token\":\"tk\",\"url\":\"u1\",\"serverid\":\"7\"}");
        assertEquals("u1", SdkMgr.getInst().getPropStr("UNISDK_LBS_URL"));
        assertTrue(Game.await("cb_on_update_lbs_info").contains("30.5"));
    }

    @Test
    public void installedPlatform() {
        // Under Robolectric the app's own package counts as installed, and com.example does not.
        assertTrue(LuaEvent.inStallPlatform(Game.start().getPackageName()));
        assertFalse(LuaEvent.inStallPlatform("com.example"));
    }

    @Test
    public void qrCodeDecodesBack() throws Exception {
        File dir = Game.start().getCacheDir();
        // Both a PNG and a JPEG must decode back, so the lossy JPEG output still has to hold a
        // readable code.
        for (String name : new String[]{"qr.png", "qr.jpg"}) {
            File file = new File(dir, name);
            LuaEvent.createQRCode("sr101://open", 240, 90, file.getPath());
            // getRGB packs ARGB ints row by row with a scan width of 240, the layout
            // RGBLuminanceSource expects. The file must be at least 240 pixels on each side, or
            // the read goes out of bounds.
            int[] pixels = ImageIO.read(file).getRGB(0, 0, 240, 240, null, 0, 240);
            assertEquals("sr101://open", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)))).getText());
        }
    }

    @Test
    public void shareTextAndImage() throws Exception {
        AppActivity game = Game.start();
        // Mode 0 with a package and class name is expected to start an explicit intent to
        // com.example.Share carrying "hi" as EXTRA_TEXT.
        LuaEvent.shareApp(0, 0, "hi", "", "com.example", "com.example.Share", "", "", 0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.example.Share hi", intent.getComponent().getClassName() + " " + intent.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(game.getCacheDir(), "big.png");
        // A 400x200 image is written so the shared copy can be checked for resizing.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", image);
        // The second call is expected to start a chooser titled "Share" that wraps the real share
        // intent.
        LuaEvent.shareApp(1, 1, image.getPath(), "Share", "", "", "Title", "Words", 100);
        intent = shadowOf(game).getNextStartedActivity();
        assertEquals("Share", intent.getStringExtra(Intent.EXTRA_TITLE));
        // The wrapped intent carries the subject, the text and the image stream.
        intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title Words", intent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + intent.getStringExtra(Intent.EXTRA_TEXT));
        // The image behind EXTRA_STREAM must be 100 pixels wide, not the 400 of the source.
        assertEquals(100, ImageIO.read(game.getContentResolver().openInputStream(intent.getParcelableExtra(Intent.EXTRA_STREAM))).getWidth());
    }

    @Test
    public void gmPageUsesInitToken() {
        Game.start();
        // The role and token given to initGM must show up in the GMBridge log when the page is
        // opened afterwards.
        LuaEvent.initGM("r1", "t1");
        LuaEvent.openGMPage();
        assertTrue(ShadowLog.getLogsForTag("GMBridge").toString().contains("role=r1 token=t1"));
    }

    @Test
    public void dctoolUploadId() {
        Game.start();
        LuaEvent.initDctool();
        // A numeric ServerPort must log an upload id that begins with eight word characters and a
        // hyphen. (?s) lets .* span the line breaks in the log list's text.
        LuaEvent.startDctool("{\"UserId\":\"u1\",\"ServerPort\":80}");
        assertTrue(ShadowLog.getLogsForTag("DCTOOL").toString().matches("(?s).*uploadId: \\w{8}-.*"));
        // Clearing the log means the next assertion sees only what the second call wrote.
        ShadowLog.clear();
        // A non-numeric ServerPort must log no upload id at all.
        LuaEvent.startDctool("{\"ServerPort\":\"port\"}");
        assertFalse(ShadowLog.getLogsForTag("DCTOOL").toString().contains("uploadId"));
    }

    @Test
    public void reviewAnswers() {
        Game.start();
        // EnvSdk builds its JSON with JSONObject.quote and returns it unchanged, so each answer is
        // its input wrapped in JSON.
        assertEquals("{\"nickname\":\"Ann\"}", LuaEvent.envSdkReviewNickname("Ann"));
        assertEquals("{\"gameId\":\"g\",\"areaId\":\"a\",\"playerId\":\"p\"}", LuaEvent.envSdkReviewWords("g", "a", "p"));
    }

    @Test
    public void callbackActivitiesFinish() throws Exception {
        // Each class is looked up under the sr101 package. asSubclass throws ClassCastException if
        // it is not an Activity.
        for (String name : new String[]{"wxapi.WXEntryActivity", "wxapi.WXPayEntryActivity", "yxapi.YXEntryActivity", "douyinapi.DouYinEntryActivity"}) {
            Class<? extends Activity> type = Class.forName("com.netease.sr101." + name).asSubclass(Activity.class);
            // Every callback activity must already be finishing once setup has run onCreate.
            assertTrue(Robolectric.buildActivity(type, new Intent("callback")).setup().get().isFinishing());
        }
    }
}
