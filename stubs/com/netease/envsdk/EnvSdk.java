// Stand-in for the review SDK (nicknames, chat words): each review answers JSON made from its input.
package com.netease.envsdk;

import static org.json.JSONObject.quote;

import android.util.Log;

public class EnvSdk {
    private static boolean sLog;

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public static String reviewNickname(String name) {
        return answer("{\"nickname\":" + quote(name) + "}");
    }

    public static String reviewWords(String gameId, String areaId, String playerId) {
        return answer("{\"gameId\":" + quote(gameId) + ",\"areaId\":" + quote(areaId) + ",\"playerId\":" + quote(playerId) + "}");
    }

    private static String answer(String json) {
        if (sLog) {
            Log.d("EnvSdk", json);
        }
        return json;
    }
}
