/*
 * Sends the app's request classes through RequestManager to a JDK HttpServer on a free loopback
 * port, and checks what arrives and what comes back. The handler records each request's
 * Authorization, Content-Type and body for the test thread. It answers 401 with an error body for
 * paths ending in /oauth/token, holds /slow until the release latch opens, and otherwise echoes
 * the method in JSON. Answers are posted to the main looper, so waitFor and the cancel test idle
 * that looper in a polling loop until a listener has run. The server starts before and stops after
 * each test.
 */
package com.sz.p2p.pjb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Requests against a local HTTP server, delivered on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLayerTest {

    private HttpServer server;
    private String root;
    /**
     * Written on server worker threads and read on the test thread, hence atomic references for
     * the three recorded values.
     */
    private final AtomicReference<String> seenAuth = new AtomicReference<>();
    private final AtomicReference<String> seenType = new AtomicReference<>();
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    /**
     * Holds the /slow handler; stopServer also counts it down, so a handler still waiting returns
     * before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counted down after any answer is written; the cancel test waits on it for a server reply
     * that may never come.
     */
    private final CountDownLatch answered = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves exchanges on separate threads, so a held /slow exchange does not
        // block others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            seenAuth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            seenType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // The whole body is read before answering so the test can compare it as text.
            seenBody.set(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String answer = "{\"ok\":true,\"method\":\"" + exchange.getRequestMethod() + "\"}";
            // The token path always fails with 401 and a JSON error, which exercises the error
            // listener.
            if (path.endsWith("/oauth/token")) {
                status = 401;
                answer = "{\"error\":\"invalid_grant\"}";
            } else if (path.endsWith("/slow")) {
                try {
                    // After 10 seconds the wait gives up and the handler answers anyway.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer, which fixes the response length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Counted down only after the response stream is closed.
            answered.countDown();
        });
        server.start();
        // root uses the port actually bound, since port 0 was asked for.
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void jsonPostCarriesAuthAndBodyAndAnswersOnMainThread() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        JSONObject body = new JSONObject().put("page", "1").put("size", "8");
        AuthJsonRequest request = new AuthJsonRequest(root + "hbb/v1.1/home", body,
                new ApiRequest.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        thread.set(Thread.currentThread());
                        answer.set(response);
                    }
                }, error -> fail("error " + error), "token-1", "bearer", "refresh-1", "read");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request, this);

        // Returns once the response listener has set the answer while the main looper is being
        // idled.
        waitFor(() -> answer.get() != null);
        // The header is the token type, a space, then the access token.
        assertEquals("bearer token-1", seenAuth.get());
        // startsWith allows a charset parameter after the media type.
        assertTrue(seenType.get(), seenType.get().startsWith("application/json"));
        // The body must be the JSON object's exact text.
        assertEquals(body.toString(), seenBody.get());
        assertEquals("POST", answer.get().getString("method"));
        // The listener must run on the main looper's thread, not a network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void errorStatusReachesErrorListenerWithStatusAndBody() throws Exception {
        AtomicReference<RequestError> failure = new AtomicReference<>();
        HashMap<String, String> form = new HashMap<>();
        form.put("grant_type", "password");
        form.put("username", "13800000000");
        FormStringRequest request = new FormStringRequest(1, root + "oauth/token",
                response -> fail("answer " + response), failure::set, form, "Y2xpZW50OnNlY3JldA==", "Basic", "");
        // The tag here is a string; the JSON test used the test instance as its tag.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request, "login");

        waitFor(() -> failure.get() != null);
        assertEquals("Basic Y2xpZW50OnNlY3JldA==", seenAuth.get());
        assertTrue(seenBody.get(), seenBody.get().contains("grant_type=password"));
        assertNotNull(failure.get().networkResponse);
        // The error exposes the raw response: the 401 status and the body bytes, parsed back here
        // as JSON.
        assertEquals(401, failure.get().networkResponse.statusCode);
        assertEquals("invalid_grant",
                new JSONObject(new String(failure.get().networkResponse.data, StandardCharsets.UTF_8)).getString("error"));
    }

    @Test
    public void cancelledTagGetsNoAnswer() throws Exception {
        AtomicReference<Object> delivered = new AtomicReference<>();
        // One reference serves both listeners, so any delivery, answer or error, shows up as
        // non-null.
        AuthJsonRequest request = new AuthJsonRequest(root + "slow", new JSONObject(),
                delivered::set, delivered::set, "token-1", "bearer", "", "");
        RequestManager manager = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addToRequestQueue(request, "com.sz.p2p.pjb.SomeActivity");
        // new String gives a distinct object equal in content, so the assertions only pass if tags
        // are matched by equals, not by identity.
        manager.cancelAll(new String("com.sz.p2p.pjb.SomeActivity"));
        // Release the held handler right after the cancel, so a worker already at the server gets
        // its answer back.
        release.countDown();

        // a worker that sees the cancel first never calls the server; one already there gets its answer dropped
        answered.await(3, TimeUnit.SECONDS);
        // The main looper keeps being idled for half a second, so any answer posted to it would
        // have run before the null check.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(request.isCanceled());
        assertNull(delivered.get());
    }

    /**
     * Polls every 20 ms, idling the main looper each time, and fails with a message after 10
     * seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertFalse("nothing delivered in time", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; each chunk is copied up to the count actually read.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
