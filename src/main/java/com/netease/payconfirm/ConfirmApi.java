/*
 * Singleton that appends the parameters shared by every pay-confirm request. Today that is ts, the
 * current Unix time truncated to whole seconds, e.g. 1700000000123 ms gives "1700000000".
 */
package com.netease.payconfirm;

import com.netease.payconfirm.widget.net.BasicNameValuePair;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;

public class ConfirmApi {
    private static final ConfirmApi s_instance = new ConfirmApi();

    public static ConfirmApi getInstance() {
        return s_instance;
    }

    public void addCommonParams(ArrayList<NameValuePair> params) {
        params.add(new BasicNameValuePair("ts", String.valueOf(System.currentTimeMillis() / 1000)));
    }
}
