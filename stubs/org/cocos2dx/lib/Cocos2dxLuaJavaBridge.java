/*
 * Stand-in for the Cocos2d-x Lua bridge (the Lua engine is native and not rebuilt here).
 * Each call that Java makes into Lua, here and through AppActivity.nativeCallLua, is added
 * to one record, {name or handle, argument}, that tests and tries read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String[]> calls = new ArrayList<String[]>();

    public static synchronized void record(String name, String args) {
        calls.add(new String[]{name, args});
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        record(String.valueOf(luaFunctionId), value);
        // This always returns 0; the engine returns the result of the Lua function.
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        record("release", String.valueOf(luaFunctionId));
        return 0;
    }
}
