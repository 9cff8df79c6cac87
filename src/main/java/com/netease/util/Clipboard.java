/*
 * Wraps the system clipboard for plain text; init must run first because every other method uses
 * the manager it stores.
 */
package com.netease.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {
    private static ClipboardManager s_manager = null;

    public static void init(Activity activity) {
        s_manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setText(String text) {
        // The label "text" is only metadata describing the clip.
        s_manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getText() {
        ClipData clip = s_manager.getPrimaryClip();
        // Only the first item is read; no clip, or an item without text, gives the empty string.
        CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    public static void clean() {
        // Clearing puts an empty text clip in place rather than removing the clip.
        setText("");
    }
}
