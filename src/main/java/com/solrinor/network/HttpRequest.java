/*
 * Sends a form POST to the server address from resources plus a path and returns the reply body as
 * text. post builds the url-encoded form, writes it, throws HttpStatusException on any status but
 * 200 and reads the body as UTF-8. httpYWRequest wraps post and parses that body into a
 * SolrinorJsonBean with fastjson.
 */
package com.solrinor.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solrinor.activity.R;
import com.solrinor.bean.SolrinorJsonBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the server (R.string.server_address + path) and reads its JSON reply.
 */
public class HttpRequest {

    /**
     * Thrown when the server answers with an HTTP status other than 200.
     */
    public static class HttpStatusException extends IOException {
        /**
         * The HTTP status the server sent, kept for callers that catch the exception.
         */
        public final int statusCode;

        HttpStatusException(int statusCode) {
            super("HTTP " + statusCode);
            this.statusCode = statusCode;
        }
    }

    public static String post(Context context, String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The & goes before every pair but the first: uid=bob and psd="a b" give
            // uid=bob&psd=a+b, in the map's iteration order.
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty field, the key and = with nothing after it.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_address) + path).openConnection();
        try {
            // Connecting waits up to 10 seconds and each read up to 15; a timeout surfaces as an
            // IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, including other 2xx codes, throws before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reading stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            conn.disconnect();
        }
    }

    /**
     * The same post, synchronous, for a worker thread. Null when the server can't be reached.
     */
    public static SolrinorJsonBean httpYWRequest(Context context, String path, Map<String, String> params) {
        try {
            // Every exception is caught, so a non-200 status, a timeout or an unparsable body also
            // give null.
            return JSON.parseObject(post(context, path, params), SolrinorJsonBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
