/*
 * Helpers for the Lua side's image files. getFileName gives a path's base name without its last
 * extension. saveImageAsync writes a bitmap as PNG on a new thread, then reports the saved path,
 * or the empty string, to a Lua function on the GL thread.
 */
package com.netease.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
    public static String getFileName(String path) {
        String name = new File(path).getName();
        // Only the last dot counts: "shots/a.b.png" gives "a.b", "README" stays whole, and ".cfg"
        // gives the empty string.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static void saveImageAsync(Bitmap bitmap, String dir, String name, int callback) {
        new Thread(() -> {
            String saved = "";
            if (bitmap != null) {
                File file = new File(dir, name);
                // The folder is made before the stream opens, so a missing directory does not make
                // the open fail; the mkdirs result is ignored.
                new File(dir).mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        saved = file.getPath();
                        // Scanning makes the new file show in media listings, and it runs only
                        // after compress has succeeded.
                        MediaScannerConnection.scanFile(AppActivity.getContext(), new String[]{saved}, null, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This stays "" when the bitmap is null, compress reports failure or the write throws.
            // It is copied to an unchanging local so the GL-thread lambda can capture it.
            String path = saved;
            Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, path);
                // The handle is released after its single call, so each callback handle serves
                // exactly one save.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
            });
        }).start();
    }
}
