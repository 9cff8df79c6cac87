/*
 * Stand-in for the FMOD audio engine's Java side (native, not rebuilt here).
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static void close() {
        sContext = null;
    }
}
