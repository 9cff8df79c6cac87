/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is native and not rebuilt here).
 * It keeps the running activity for getContext(), shows a plain surface view and runs
 * "GL thread" work on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static Cocos2dxGLSurfaceView sGLSurfaceView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Unlike the engine's onCreate, no native library is loaded and the view gets no renderer.
        sGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(sGLSurfaceView);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Cocos2dxGLSurfaceView getGLSurfaceView() {
        return sGLSurfaceView;
    }

    public static void runOnGLThread(Runnable runnable) {
        sGLSurfaceView.queueEvent(runnable);
    }
}
