package com.netease.cloud.nos.android;

public final class R {

    public static final class string {
        public static final int app_name = 2131034125;

        private string() {
        }
    }

    private R() {
    }
}
