/*
 * Watches the usual screenshot folders on external storage and sends each newly created file's
 * full path to the Lua callback cb_screenshot. listen first stops any earlier observers, so
 * repeated calls never stack watchers, and pause stops and drops them all. The static list also
 * keeps the observers reachable, since a FileObserver that is garbage collected stops delivering
 * events.
 */
package com.netease.util;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;

import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileObserverUtils {
    private static final List<FileObserver> s_observers = new ArrayList<>();

    public static void listen(Context context) {
        pause();
        // Only folders that exist at this moment are watched; one created later is not picked up
        // until listen runs again.
        for (String folder : new String[]{"Pictures/Screenshots", "DCIM/Screenshots"}) {
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            if (!dir.isDirectory()) {
                continue;
            }
            // Only CREATE is watched, so the event can arrive before the screenshot's content is
            // fully written.
            FileObserver observer = new FileObserver(dir.getPath(), FileObserver.CREATE) {
                @Override
                public void onEvent(int event, String path) {
                    JsonUtil json = new JsonUtil();
                    // The event path is relative to the watched folder, so it is joined to dir,
                    // e.g. shot.png in Pictures/Screenshots gives the full path ending in
                    // Pictures/Screenshots/shot.png.
                    json.put("path", dir + "/" + path);
                    // onEvent runs on the observer's own thread, so the Lua call is queued to the
                    // GL thread.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> AppActivity.nativeCallLua("cb_screenshot", json.toSlashString()));
                }
            };
            observer.startWatching();
            s_observers.add(observer);
        }
    }

    public static void pause() {
        for (FileObserver observer : s_observers) {
            observer.stopWatching();
        }
        s_observers.clear();
    }
}
