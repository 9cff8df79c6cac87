/*
 * Launches the game from the launcher intent and checks the state startup leaves behind. This
 * covers the static instance, the handler and GL view, keep-screen-on, the window settings
 * ScreenUtil applies, and the log path recorded during startup.
 */
package com.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.netease.wjdld.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher intent starts the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchIntentStartsTheGame() {
        // The launcher intent must resolve to AppActivity itself.
        assertEquals(AppActivity.class.getName(), Game.launchIntent().getComponent().getClassName());
        AppActivity activity = Game.start();
        assertSame(activity, AppActivity.getInstance());
        assertNotNull(AppActivity.getGameHandler());
        // The view AppActivity returns is the same one that queueEvent calls reach through
        // Cocos2dxGLSurfaceView.getInstance.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), AppActivity.getGLSurfaceView());
        assertTrue(AppActivity.getGLSurfaceView().isShown());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // This passes only when tests run on API 28 or later, the level from which ScreenUtil sets
        // the cutout mode.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // The log path recorded at startup is the app's files folder.
        assertEquals(activity.getFilesDir().getAbsolutePath(), ShadowAppActivity.srLogPath);
    }
}
