/*
 * Sends one Request over HttpURLConnection and returns the status and the whole body for any
 * status, leaving the caller to decide what counts as failure. Failing to connect or read, and an
 * answer that is not valid HTTP, are thrown as IOException.
 */
package com.sz.p2p.pjb.network.toolbox;

import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * {@link HttpStack} on HttpURLConnection.
 */
public class HurlStack implements HttpStack {

    /**
     * Used for both connecting and reading, so a slow server can take up to 10 s at each stage.
     */
    private static final int TIMEOUT_MS = 10000;

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Headers must be set before the body is written or the response code is read, since
            // both start the exchange.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Any method code other than POST is sent as a GET.
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    // Content-Type is sent only with a body; a POST without a body has none.
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                throw new IOException("No valid HTTP response from " + request.getUrl());
            }
            // Error statuses (400 and up) are read from the error stream, which may be null;
            // readAll then returns an empty body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(statusCode, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
