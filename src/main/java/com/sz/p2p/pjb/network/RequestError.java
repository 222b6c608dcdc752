package com.sz.p2p.pjb.network;

/**
 * A failed request. {@link #networkResponse} holds the status and body when the server answered
 * with an error status, and is null when there was no answer (no connection, timeout) or the
 * answer could not be parsed.
 */
public class RequestError extends Exception {

    public final NetworkResponse networkResponse;

    public RequestError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        this.networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
