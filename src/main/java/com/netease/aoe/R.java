package com.netease.aoe;

public final class R {

    public static final class id {
        public static final int none = 2131427889;
        public static final int off = 2131428465;
        public static final int on = 2131428466;

        private id() {
        }
    }

    private R() {
    }
}
