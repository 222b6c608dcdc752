package com.sz.p2p.pjb.network;

/**
 * What the server sent back: the HTTP status and the raw body.
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data == null ? new byte[0] : data;
    }
}
