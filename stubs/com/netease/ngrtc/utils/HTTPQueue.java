package com.netease.ngrtc.utils;

import java.util.Map;

public class HTTPQueue {
    public static class QueueItem {
        public int soTimeout;
        public int connectionTimeout;
        public String method;
        public String url;
        public boolean bSync;
        public int leftRetry;
        public String keyRSA;
        public String transParam;
        public HTTPCallback callback;
        public void setBody(Map<String, String> body) { }
    }
    public static QueueItem NewQueueItem() { return new QueueItem(); }
    public static HTTPQueue getInstance(String name) { return new HTTPQueue(); }
    public void addItem(QueueItem item) { }
}
