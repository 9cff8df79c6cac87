/*
 * Small path and asset queries: the external storage root with a trailing slash, the per-app
 * folder under it, and a JSON array naming the bundled games.
 */
package com.netease.util;

import android.content.res.AssetManager;
import android.os.Environment;

import com.netease.wjdld.AppActivity;

import org.json.JSONArray;

import java.io.IOException;

public class Misc {
    public static String getSdcardRoot() {
        // File's string form has no trailing slash, so one is appended for callers that join names
        // straight on.
        return Environment.getExternalStorageDirectory() + "/";
    }

    public static String getAppSdcardRoot() {
        return SDCardUtil.getAppSdcardRoot();
    }

    public static String getBuildInGames() {
        JSONArray games = new JSONArray();
        AssetManager assets = AppActivity.getInstance().getAssets();
        try {
            for (String name : assets.list("games")) {
                // Only entries that list contents count; a plain file or an empty folder under
                // games lists as empty and is left out. After an IOException the array built so
                // far is still returned, and no games gives [].
                if (assets.list("games/" + name).length > 0) {
                    games.put(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return games.toString();
    }
}
