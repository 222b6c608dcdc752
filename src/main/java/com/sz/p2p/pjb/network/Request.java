package com.sz.p2p.pjb.network;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request: method, address, headers and body, and how its answer becomes a T.
 * A {@link RequestQueue} runs it on a worker thread and delivers the result on the main thread;
 * once cancelled it delivers nothing.
 */
public abstract class Request<T> {

    /** Method codes, as the callers pass them (0 GET, 1 POST). */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private volatile Object tag;
    private volatile boolean canceled;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** Content-Type of {@link #getBody()}; only read when the body is not null. */
    public String getBodyContentType() {
        return null;
    }

    /** The bytes a POST sends, or null for none. */
    public byte[] getBody() {
        return null;
    }

    /** Turns a successful (2xx) answer into the result; runs on the worker thread. */
    protected abstract T parseNetworkResponse(NetworkResponse response) throws RequestError;

    /** Hands the result to the listener; runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands a failure to the error listener; runs on the main thread. */
    public void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
