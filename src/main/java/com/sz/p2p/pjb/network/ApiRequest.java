package com.sz.p2p.pjb.network;

/**
 * The listener names most screens use; they are the same callbacks as {@link Response}'s.
 */
public final class ApiRequest {

    private ApiRequest() {
    }

    public interface ResponseListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
