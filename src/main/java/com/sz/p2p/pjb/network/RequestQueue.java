/*
 * Runs each added request on one of four daemon worker threads. The HttpStack sends it, a 2xx
 * answer is parsed by the request, anything else becomes a RequestError, and delivery is posted to
 * the main looper. A synchronized set holds requests from add until their delivery runs, and
 * cancelAll flags the matching ones. The flag is checked before the network call and again just
 * before delivery.
 */
package com.sz.p2p.pjb.network;

import android.os.Handler;
import android.os.Looper;

import com.sz.p2p.pjb.network.toolbox.HttpStack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a small pool of worker threads and delivers each result or error on the main
 * looper. A request cancelled before its delivery gets none.
 */
public class RequestQueue {

    /** Picks the requests {@link #cancelAll(RequestFilter)} cancels. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * At most four requests run at once; the rest wait in the executor's queue.
     */
    private static final int THREAD_POOL_SIZE = 4;

    private final HttpStack stack;
    private final ExecutorService executor;
    /** Requests added and not yet delivered. */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();

    public RequestQueue(HttpStack stack) {
        this.stack = stack;
        final AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "pjb-network-" + count.incrementAndGet());
                // Daemon threads do not keep the process alive.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (currentRequests) {
            // Tracked before it is queued, so cancelAll can reach a request that has not started
            // yet.
            currentRequests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    // Only sets the flag; a request already in its network call finishes it, and
                    // its delivery is skipped on the main thread.
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        T result = null;
        RequestError error = null;
        try {
            NetworkResponse response = stack.performRequest(request);
            // Statuses outside 200-299 skip parsing: a 404 becomes a RequestError holding the
            // status and the body.
            if (response.statusCode < 200 || response.statusCode > 299) {
                error = new RequestError(response);
            } else {
                result = request.parseNetworkResponse(response);
            }
        } catch (RequestError e) {
            error = e;
        } catch (Exception e) {
            // An IOException from the stack or a runtime exception from parsing becomes a
            // RequestError with no networkResponse.
            error = new RequestError(e);
        }
        final T delivered = result;
        final RequestError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed before the cancel check, so cancelled requests also leave the set.
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (failure != null) {
                    request.deliverError(failure);
                } else {
                    request.deliverResponse(delivered);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }
}
