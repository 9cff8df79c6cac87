package com.netease.payconfirm.widget.net;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpClient {
    public String request(int method, String url, HashMap<String, String> headers, ArrayList<NameValuePair> params, ArrayList files) throws NetworkErrors.NetworkException {
        throw new NetworkErrors.NetworkException("not written");
    }
}
