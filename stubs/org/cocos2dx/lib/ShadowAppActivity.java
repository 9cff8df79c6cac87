/*
 * Stand-in for the Lua side of AppActivity: a Robolectric shadow that implements its natives.
 * nativeCallLua adds the call to Cocos2dxLuaJavaBridge's record; SRLogInit keeps the path.
 */
package org.cocos2dx.lib;

import com.netease.wjdld.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static String srLogPath = null;

    @Implementation
    protected static void nativeCallLua(String funcName, String args) {
        Cocos2dxLuaJavaBridge.record(funcName, args);
    }

    @Implementation
    protected static void SRLogInit(String writePath) {
        srLogPath = writePath;
    }
}
