/*
 * Sends a JSON body by HTTP POST and returns the whole response body decoded as UTF-8. Each
 * instance registers itself in a static field when it is built, so getInstance returns the most
 * recently constructed client, or null before any has been created.
 */
package com.abc.info.sound.util.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONStringer;

public class ApiClient {

    private static ApiClient instance;

    public ApiClient() {
        instance = this;
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * I/O failures propagate to the caller, and the finally block disconnects in every case.
     * HttpURLConnection throws from getInputStream when the status is an error code (400 or
     * above), so no error body is returned.
     */
    public String post(String url, JSONStringer body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is encoded as UTF-8 to match the charset in the Content-Type header.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                result.write(buffer, 0, read);
            }
            in.close();
            // Decoding happens once, after all bytes are collected, so a multi-byte character
            // split across two 4096-byte reads is still decoded correctly.
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
