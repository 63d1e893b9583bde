/*
 * Each test starts an in-process HttpServer on a free port and sends one or two requests through
 * OkHttpUtils.postAsync. It then waits on the requests queue for the server side and on
 * awaitCallback for the reply. The handler records every body and exchange and answers a fixed
 * JSON of code, success and message. It answers 401 for /expired and holds /slow until release is
 * counted down or five seconds pass. tearDown opens release, stops the server and clears App's
 * static token fields, so no test sees another's state.
 */
package com.dallevik.okhttp;

import com.dallevik.uiview.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP manager every screen goes through, against a small server on 127.0.0.1:
 * what it sends (form fields, page, JSON body, token header) and how replies come back.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {
    /**
     * Filled by handler threads; awaitRequest polls it with a timeout, so a request that never
     * arrives fails the test instead of hanging it.
     */
    private final BlockingQueue<HttpExchange> requests = new LinkedBlockingQueue<>();
    /**
     * Synchronized because server threads add while the test thread reads; JUnit makes a new
     * instance per test, so index 0 is this test's first request.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One-shot gate for /slow: the cancel test opens it after cancelling, and tearDown opens it in
     * case a handler is still waiting.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    /** What the app's result classes look like: code, success, message. */
    static class Reply {
        /**
         * Field names match the reply's JSON keys; the tests read code and success from the parsed
         * object.
         */
        int code;
        boolean success;
        String message;
    }

    /** Made as an anonymous subclass, as the app does, so the type argument is known. */
    abstract static class Recorder<T> extends OkHttpClientManager.ResultCallback<T> {
        String error;
        Exception exception;
        T response;
        /**
         * Set by both callbacks, so it also marks whether any callback ran; awaitCallback and the
         * cancel test read it as that flag.
         */
        Thread thread;

        @Override
        public void onError(String response, Exception e) {
            error = response;
            exception = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps a handler blocked on /slow from holding up other exchanges.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The body is read before the exchange is queued, so once awaitRequest returns, bodies
            // already holds it.
            bodies.add(read(exchange.getRequestBody()));
            requests.add(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // For /expired this gives status 401 and a body with code 401 and success false, which
            // the unauthorized test expects in onError; every other path gets 200.
            int status = path.equals("/expired") ? 401 : 200;
            byte[] reply = ("{\"code\":" + status + ",\"success\":" + (status == 200) + ",\"message\":\"m\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        App.accessTokenKey = null;
        App.accessTokenValue = null;
    }

    @Test
    public void formParamsAndPageGoAsFieldsAndReplyIsParsedOnMainLooper() throws Exception {
        Page page = new Page();
        page.setBegin(20);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = new ArrayList<>();
        // A space and non-ASCII text check that the field is encoded and decodes back intact.
        params.add(new OkHttpClientManager.Param("searchText", "王 1"));
        Recorder<Reply> callback = new Recorder<Reply>() {
        };

        OkHttpUtils.postAsync(this, base + "/list", callback, params, page);
        HttpExchange exchange = awaitRequest();
        assertEquals("POST", exchange.getRequestMethod());
        assertEquals("searchText=王 1&begin=20&length=10", URLDecoder.decode(bodies.get(0), "UTF-8"));

        awaitCallback(callback);
        // awaitCallback idles the main looper on the test thread, so the callback running here
        // shows it was posted to that looper.
        assertSame(Thread.currentThread(), callback.thread);
        assertEquals(200, callback.response.code);
        assertTrue(callback.response.success);
    }

    @Test
    public void jsonObjectBodyHoldsMergedParamsAndNestedPage() throws Exception {
        Page page = new Page();
        page.setBegin(0);
        page.setLength(30);
        List<OkHttpClientManager.Param> params = new ArrayList<>();
        params.add(new OkHttpClientManager.Param("areaId", "7"));
        // getJSONObject copies the params into the object; postAsync then adds the page as a
        // nested page object, as the asserts below check.
        JSONObject json = OkHttpClientManager.getJSONObject(new JSONObject(), params);
        Recorder<String> callback = new Recorder<String>() {
        };

        OkHttpUtils.postAsync(this, base + "/add", callback, json, page);
        HttpExchange exchange = awaitRequest();
        assertTrue(exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json"));
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("7", sent.getString("areaId"));
        assertEquals(0, sent.getJSONObject("page").getInt("begin"));
        assertEquals(30, sent.getJSONObject("page").getInt("length"));

        awaitCallback(callback);
        // With a String type argument the raw body arrives unparsed.
        assertEquals("{\"code\":200,\"success\":true,\"message\":\"m\"}", callback.response);
    }

    @Test
    public void tokenHeaderGoesOnceSignedIn() throws Exception {
        OkHttpUtils.postAsync(this, base + "/a", new Recorder<String>() {
        }, "{}");
        assertNull(awaitRequest().getRequestHeaders().getFirst("accessToken"));

        App.accessTokenKey = "accessToken";
        App.accessTokenValue = "t-42";
        OkHttpUtils.postAsync(this, base + "/b", new Recorder<String>() {
        }, new ArrayList<OkHttpClientManager.Param>(), null);
        assertEquals("t-42", awaitRequest().getRequestHeaders().getFirst("accessToken"));
    }

    @Test
    public void unauthorizedReplyReachesOnErrorWithItsBody() throws Exception {
        Recorder<Reply> callback = new Recorder<Reply>() {
        };
        OkHttpUtils.postAsync(this, base + "/expired", callback, "{}");
        awaitRequest();

        awaitCallback(callback);
        assertNull(callback.response);
        // A 401 goes to onError with the raw body and a non-null exception, and onResponse is not
        // called.
        assertEquals("{\"code\":401,\"success\":false,\"message\":\"m\"}", callback.error);
        assertNotNull(callback.exception.getMessage());
    }

    @Test
    public void cancelTagDropsTheCallback() throws Exception {
        Object tag = new Object();
        Recorder<String> callback = new Recorder<String>() {
        };
        OkHttpUtils.postAsync(tag, base + "/slow", callback, "{}");
        awaitRequest();

        // Cancelled while the server still holds the request; opening release then lets the reply
        // go out, and the sleep plus an idle give any late callback its chance to run.
        OkHttpUtils.cancelTag(tag);
        release.countDown();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(callback.thread);
    }

    private HttpExchange awaitRequest() throws InterruptedException {
        HttpExchange exchange = requests.poll(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", exchange);
        return exchange;
    }

    /** The reply comes back on OkHttp's thread and is posted to the main looper: run it there. */
    private static void awaitCallback(Recorder<?> callback) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so a
        // posted callback runs.
        for (int i = 0; i < 250 && callback.thread == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no callback", callback.thread);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
