/*
 * Both request kinds go through open, which sets the timeouts, and read, which checks the status,
 * reads the body and disconnects. sendPostRequest first builds a URL-encoded form from the pairs
 * and writes it as the request body.
 */
package com.vellara.framework.network;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends one HTTP request and gives back the body of its answer. An answer outside 2xx, like a
 * connection that fails, throws IOException.
 */
public class NetworkConnector {

    /**
     * Used both as the connect timeout and as the timeout for each read.
     */
    private static final int TIMEOUT_MILLIS = 20000;

    public String sendGetRequest(String url) throws IOException {
        return read(open(url));
    }

    /**
     * Posts the pairs as an URL-encoded form.
     */
    public String sendPostRequest(String url, ArrayList<BasicNameValuePair> params) throws IOException {
        // For example, the pairs (a, "x y") and (b, null) give "a=x+y&b="; null or empty params
        // give an empty body.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form must be written before read asks for the response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        return read(connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404 or 500, throws with the code and the URL.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + connection.getURL());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The loop ends when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // In finally, so the connection is released even when the status check throws.
            connection.disconnect();
        }
    }
}
