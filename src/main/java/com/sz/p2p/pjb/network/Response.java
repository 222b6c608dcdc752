package com.sz.p2p.pjb.network;

/**
 * Holder of the two callbacks a {@link Request} delivers to, always on the main thread.
 */
public final class Response {

    private Response() {
    }

    /** Receives the parsed answer of a request. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives the failure of a request: no answer, an HTTP error status, or an answer that does not parse. */
    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
