/*
 * Test harness for starting the game and reading what it sent to Lua. start clears the Lua call
 * record and FileProvider's cached roots, then launches AppActivity through its full lifecycle.
 * idle drains the main looper, lua and await read the recorded [name, argument] pairs, and
 * answerPermissions replies to a permission request the activity launched for a result. Tests call
 * start first, then drive the code, then await the Lua callback they expect.
 */
package com.netease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the game as Android does and reads what Java handed to Lua. */
public final class Game {
    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // This is the launcher intent for this package, so tests start the activity the manifest
        // marks as the entry point.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static AppActivity start() {
        return start(launchIntent());
    }

    public static AppActivity start(Intent intent) {
        synchronized (Cocos2dxLuaJavaBridge.class) {
            // The record is cleared under the bridge's class lock, the same lock lua reads under,
            // so each test sees only its own calls.
            Cocos2dxLuaJavaBridge.calls.clear();
        }
        // FileProvider keeps the roots it found first; each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup runs create, start and resume and makes the activity visible, as a real launch
        // does.
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /** Answers the activity's pending permission request as the host does. */
    public static void answerPermissions(Activity activity, int... results) {
        // The next activity started for a result is taken as the permission request. Its intent
        // carries the requested names, which are echoed back with the given results.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The answer is delivered as RESULT_OK on the request's own intent, so the activity
        // matches it to its request code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of each call to Lua named name (a callback name or a function handle). */
    public static List<String> lua(String name) {
        // Idling first lets calls posted to the main thread reach the record before it is read.
        idle();
        List<String> found = new ArrayList<String>();
        synchronized (Cocos2dxLuaJavaBridge.class) {
            // call[0] is the name and call[1] the argument string; matches keep their recorded
            // order.
            for (String[] call : Cocos2dxLuaJavaBridge.calls) {
                if (call[0].equals(name)) {
                    found.add(call[1]);
                }
            }
        }
        return found;
    }

    /** Waits up to ten seconds, running the main thread's work, for a call named name; its last arguments. */
    public static String await(String name) throws InterruptedException {
        // 1000 tries 10 ms apart make the ten seconds, and each try idles, so work posted from
        // background threads still runs. The latest match wins, so with two matching calls the
        // second one's argument is returned.
        for (int i = 0; i < 1000; i++) {
            List<String> found = lua(name);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Lua never got " + name);
    }
}
