package com.sz.p2p.pjb.net;

import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.network.RequestError;
import com.sz.p2p.pjb.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * POSTs a JSON body (a GET when the body is null) with the header
 * "Authorization: &lt;tokenType&gt; &lt;token&gt;", and parses the answer as a JSONObject.
 * The refresh token and scope come along with the credentials but are not sent.
 */
public class AuthJsonRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final String body;
    private final Map<String, String> headers;

    public AuthJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener, String token, String tokenType,
                           String refreshToken, String scope) {
        super(jsonRequest == null ? Method.GET : Method.POST, url, errorListener);
        this.listener = listener;
        this.body = jsonRequest == null ? null : jsonRequest.toString();
        this.headers = authHeaders(token, tokenType);
    }

    /** "Authorization: &lt;tokenType&gt; &lt;token&gt;", or no header without a token. */
    static Map<String, String> authHeaders(String token, String tokenType) {
        if (token == null || token.length() == 0) {
            return Collections.emptyMap();
        }
        String value = tokenType == null || tokenType.length() == 0 ? token : tokenType + " " + token;
        return Collections.singletonMap("Authorization", value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected JSONObject parseNetworkResponse(NetworkResponse response) throws RequestError {
        try {
            return new JSONObject(new String(response.data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new RequestError(e);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
