package com.netease.payconfirm;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int netease_push_manage__cancel = 0x7f050223;
        public static final int netease_push_manage__ok = 0x7f050224;
        public static final int netease_push_manage__please_confirm_with_correct_client = 0x7f050225;
        public static final int netease_push_manage__server_error = 0x7f050226;

        private string() {
        }
    }
}
