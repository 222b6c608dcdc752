package com.session.api;

/**
 * Result of an asynchronous SessionRequests.fetchAsync call: the response body on success, or the
 * failure.
 */
public interface ResponseCallback {

    void onResponse(String response);

    void onError(Exception error);
}
