/*
 * Stand-in for the Cocos2d-x GL surface view: a plain View without a renderer. Work queued
 * for the GL thread is posted to the main thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Empty here, while the engine's view resumes GL rendering and notifies its renderer.
     */
    public void onResume() {
    }
}
