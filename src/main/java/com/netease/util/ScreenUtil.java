/*
 * Puts the activity window into sticky immersive fullscreen. On API 28 and later it also lets
 * content extend into the display cutout along the short edges.
 */
package com.netease.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.wjdld.AppActivity;

public class ScreenUtil {
    public static void init() {
        Window window = AppActivity.getInstance().getWindow();
        // With IMMERSIVE_STICKY a swipe shows the bars only briefly, and they hide again without
        // the app setting the flags anew.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited copy of the attributes takes effect only once it is set back on the
            // window.
            window.setAttributes(attributes);
        }
    }
}
