/*
 * Holds the app's custom permission name strings as constants for code references.
 */
package com.netease.sr101;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.netease.sr101.openadsdk.permission.TT_PANGOLIN";
        public static final String ngpush = "com.netease.sr101.permission.ngpush";
    }
}
