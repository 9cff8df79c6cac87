/*
 * Runs a DataLoader against a local HTTP server that echoes the query string followed by the
 * request body. It checks which parameters Config adds, the device-id rule, the network-error
 * result and that the listener runs on the main thread.
 */
package com.netease.payconfirm;

import static org.junit.Assert.*;

import android.os.Looper;

import com.netease.Game;
import com.netease.payconfirm.message.ErrorMessages;
import com.netease.payconfirm.task.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/** Pay-confirm request loader. */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    /**
     * Wraps url, method and the device-id rule in a Request whose parsed data is the raw response,
     * then executes it. It idles the main looper until the listener fires, for up to about ten
     * seconds; got.get(0) throws if it never does.
     */
    static Result<String> load(String url, int method, boolean allowWithoutDeviceId) throws Exception {
        var got = new ArrayList<Result<String>>();
        new DataLoader<String>(new Request<String>() {
            public int getMethod() { return method; }
            public String getUrl() { return url; }
            public Result<String> parseResponse(String response) { return new Result<String>() {{ data = response; }}; }
            public boolean allowWithoutDeviceId() { return allowWithoutDeviceId; }
        }, result -> {
            // The listener must be called on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            got.add(result);
        }) {}.execute();
        for (int i = 0; got.isEmpty() && i < 1000; i++, Thread.sleep(10)) Game.idle();
        return got.get(0);
    }

    @Test
    public void loaderHandsTheResultToTheListener() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // The echo is query then body, so a query-only request shows its parameters, and a
            // body-only one shows "null" followed by the body.
            exchange.getResponseBody().write((exchange.getRequestURI().getQuery()
                    + new String(exchange.getRequestBody().readAllBytes())).getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        var context = Game.start();
        Config.getInstance().init(context, "g", "d");
        // Method 0 puts the parameters in the query, and ts must be ten digits.
        assertTrue(load(url, 0, false).data.matches("game_id=g&device_id=d&cp=a&cv=1.0&gv=1&gvn=1.0&ts=\\d{10}"));
        Config.getInstance().init(context, "g", null);
        // Without a device id and without allowWithoutDeviceId, the load ends with code 4.
        assertEquals(4, load(url, 1, false).code);
        // When allowed, the request is sent without device_id. Method 1 carries the parameters in
        // the body, so the query echoes as "null".
        assertTrue(load(url, 1, true).data.startsWith("nullgame_id=g&cp=a&"));
        server.stop(0);
        // With the server stopped the connection fails, which gives code 3 and the network-error
        // message.
        Result<String> result = load(url, 1, true);
        assertEquals(3, result.code);
        assertEquals(ErrorMessages.networkError(), result.message);
    }
}
