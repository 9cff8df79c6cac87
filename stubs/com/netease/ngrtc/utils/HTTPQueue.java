/* Stand-in for the voice room SDK's HTTP queue: one thread per name sends its items in order. */
package com.netease.ngrtc.utils;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HTTPQueue {
    private static final Map<String, HTTPQueue> sQueues = new HashMap<>();
    private final Executor mThread = Executors.newSingleThreadExecutor();

    public static class QueueItem {
        public int soTimeout, connectionTimeout, leftRetry;
        public String method, url, keyRSA, transParam;
        public boolean bSync;
        public HTTPCallback callback;
        private String body;

        public void setBody(Map<String, String> body) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> pair : body.entrySet())
                form.append('&').append(pair.getKey()).append('=').append(URLEncoder.encode(pair.getValue(), UTF_8));
            this.body = form.substring(1);
        }
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    public static synchronized HTTPQueue getInstance(String name) {
        return sQueues.computeIfAbsent(name, key -> new HTTPQueue());
    }

    public void addItem(QueueItem item) {
        mThread.execute(() -> send(item));
    }

    private static void send(QueueItem item) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setRequestMethod(item.method);
            connection.setConnectTimeout(item.connectionTimeout);
            connection.setReadTimeout(item.soTimeout);
            if (item.body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(item.body.getBytes(UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            item.callback.processResult(new String(in.readAllBytes(), UTF_8), item.transParam);
        } catch (IOException e) {
            if (item.leftRetry-- > 0)
                send(item);
        }
    }
}
