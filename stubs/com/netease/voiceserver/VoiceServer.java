/* Stand-in for the game's voice servers (room sessions, voice messages; no speech recognition). */
package com.netease.voiceserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class VoiceServer {
    private final HttpServer mServer;
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mSessions, mRooms;

    public VoiceServer(String host, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean session = path.equals("/createsession");
        Map<String, String> fields = form(session ? new String(body, UTF_8) : exchange.getRequestURI().getRawQuery());
        String token = fields.get("token"), uid = fields.getOrDefault("uid", ""), roomid = fields.getOrDefault("roomid", "0");
        byte[] file = mFiles.get(token);
        Map<String, Object> answer = new HashMap<>(Map.of("code", 200));
        if (session && uid.isEmpty())
            answer = Map.of("code", 400, "subcode", 1, "err", "uid missing");
        else if (session)
            answer = Map.of("code", 200, "uid", uid, "sessionid", "" + ++mSessions, "roomid", roomid.equals("0") ? "" + ++mRooms : roomid);
        else if (path.equals("/upload"))
            mFiles.put(token, body);
        else if (file == null)
            answer.put("code", 404);
        else if (path.equals("/translate"))
            answer.put("text", file.length + " bytes");
        int code = (Integer) answer.get("code");
        byte[] reply = code == 200 && path.equals("/download") ? file : new JSONObject(answer).toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(code, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        String[] parts = (text == null ? "" : text).split("[&=]");
        for (int i = 0; i + 1 < parts.length; i += 2)
            fields.put(parts[i], URLDecoder.decode(parts[i + 1], UTF_8));
        return fields;
    }
}
