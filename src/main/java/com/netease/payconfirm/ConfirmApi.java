package com.netease.payconfirm;

import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;

public class ConfirmApi {
    private static final ConfirmApi s_instance = new ConfirmApi();
    public static ConfirmApi getInstance() { return s_instance; }
    public void addCommonParams(ArrayList<NameValuePair> params) { }
}
