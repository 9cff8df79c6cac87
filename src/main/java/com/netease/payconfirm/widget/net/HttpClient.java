/*
 * Sends one blocking HTTP request built from name-value parameters and returns the response body
 * as a string. GET puts the URL-encoded parameters in the query. POST sends them form-encoded, or
 * as multipart/form-data with a random UUID boundary and each file's bytes inlined when files are
 * given. The whole body is built in memory first, and the same buffer is then reset and reused to
 * collect the response. Any IOException, including an HTTP error status, becomes a
 * NetworkException carrying its text.
 */
package com.netease.payconfirm.widget.net;

import com.netease.payconfirm.widget.net.NetworkErrors.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class HttpClient {
    public static final int GET = 0, POST = 1;

    /** files: NameValuePairs of field name and path, for a multipart POST. */
    public String request(int method, String url, HashMap<String, String> headers,
            ArrayList<NameValuePair> params, ArrayList files) throws NetworkException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            PrintStream body = new PrintStream(bytes);
            String boundary = UUID.randomUUID().toString();
            // A body is multipart only for a POST with at least one file. The && short-circuit
            // means a GET never reads files.
            boolean multipart = method == POST && !files.isEmpty();
            for (NameValuePair p : params) {
                // Form pairs get a leading & once the buffer is non-empty, e.g. a=1 and b=x y give
                // a=1&b=x+y. Multipart values are written raw, without encoding.
                body.print(multipart ? part(boundary, p.getName()) + p.getValue() + "\r\n"
                        : (bytes.size() > 0 ? "&" : "") + URLEncoder.encode(p.getName(), "UTF-8") + "="
                        + URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            if (multipart) {
                for (Object f : files) {
                    File file = new File(((NameValuePair) f).getValue());
                    // The file field name is spliced inside the quoted name so the header reads
                    // name="field"; filename="photo.jpg". No Content-Type line is added for the
                    // part.
                    body.print(part(boundary, ((NameValuePair) f).getName() + "\"; filename=\"" + file.getName()));
                    copy(new FileInputStream(file), body);
                    body.print("\r\n");
                }
                // The closing boundary has trailing dashes to end the multipart body.
                body.print("--" + boundary + "--\r\n");
            }
            // For GET the buffer holds the query, e.g. url?a=1&b=2; with no parameters the URL
            // ends in a bare ?.
            URLConnection connection = new URL(method == GET ? url + "?" + bytes : url).openConnection();
            for (String name : headers.keySet()) connection.setRequestProperty(name, headers.get(name));
            if (method == POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", multipart
                        ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded");
                // Only POST writes a body; for GET the request is sent when the input stream is
                // opened below.
                bytes.writeTo(connection.getOutputStream());
            }
            // The buffer is cleared so that it holds only the response from here on.
            bytes.reset();
            copy(connection.getInputStream(), bytes); // throws on an HTTP error status
            // The bytes are decoded with the platform default charset.
            return bytes.toString();
        } catch (IOException e) {
            throw new NetworkException(e.toString());
        }
    }

    private static String part(String boundary, String name) {
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n";
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The input stream is always closed, while the output is left open because it belongs to
        // the caller.
        try (in) {
            byte[] buffer = new byte[8192];
            // Copying stops at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
