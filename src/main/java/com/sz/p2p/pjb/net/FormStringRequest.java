/*
 * Builds a request whose answer reaches the listener as the response body decoded as UTF-8 text.
 * Its parameters become a form body, and the Authorization header is computed once, at
 * construction, by AuthJsonRequest.authHeaders. HurlStack asks for the body only for a POST, so a
 * GET sends no parameters.
 */
package com.sz.p2p.pjb.net;

import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.network.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A GET (method 0) or a POST of form parameters (method 1), with the same Authorization header as
 * {@link AuthJsonRequest}; the answer is handed on as a String.
 */
public class FormStringRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public FormStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, Map<String, String> params,
                             String token, String tokenType, String refreshToken) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.headers = AuthJsonRequest.authHeaders(token, tokenType);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        // No body for null or empty params; HurlStack then sends the POST without a Content-Type.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded and a null value becomes empty, so {"q": "a b",
                // "n": null} gives "q=a+b&n=", in the map's iteration order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        // Only 2xx answers reach here; the body is read as UTF-8 whatever charset the server
        // declares.
        return new String(response.data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
