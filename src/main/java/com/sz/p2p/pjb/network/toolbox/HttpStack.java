package com.sz.p2p.pjb.network.toolbox;

import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.Request;

import java.io.IOException;

/**
 * Sends one request over HTTP and returns what came back, whatever its status.
 */
public interface HttpStack {

    NetworkResponse performRequest(Request<?> request) throws IOException;
}
