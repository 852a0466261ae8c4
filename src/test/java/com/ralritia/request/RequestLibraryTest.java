/*
 * Tests the request library against an in-process JDK HTTP server on a free loopback port, rebuilt
 * for each test. The server has four handlers: one echoes method, query and body; one answers by
 * ETag; one sends a gzip body; one redirects. Each test builds RequestTasks, runs them through the
 * shared TaskProcessor (queued with a listener, or directly through process or requestSync), then
 * checks the response code and body. The last test drives a TaskManager worker thread by hand.
 * Because ETagCache is static, tearDown clears it so a token from one test cannot change another
 * test's answer.
 */
package com.ralritia.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;

import com.ralritia.request.connection.HttpRequestHandler;
import com.ralritia.utils.AppUtil;
import com.ralritia.utils.StringUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

/** HTTP, asset and SD-card requests, the ETag cache and load balancing by redirect. */
@RunWith(RobolectricTestRunner.class)
public class RequestLibraryTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one. The
        // actual port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The echo reports where parameters ended up. A POST has no query string, so
            // getRawQuery returns null and the reply reads "POST null amount=100".
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.createContext("/etag", exchange -> {
            // Only the exact token handed out below gets the 304. A length of -1 tells HttpServer
            // to send no body.
            if ("v1".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.getResponseHeaders().set("ETag", "v1");
                // The length 2 must equal the bytes of "ok" that follow.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
            }
            exchange.close();
        });
        server.createContext("/gzip", exchange -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write("unzipped".getBytes());
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The declared length is the compressed size, not the size of the unzipped text.
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.createContext("/balance", exchange -> {
            // The redirect names "localhost" rather than 127.0.0.1. The load-balance test can then
            // tell that its domain came from this Location and not from the request URL.
            exchange.getResponseHeaders().set("Location", "http://localhost:" + server.getAddress().getPort() + "/echo");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, so the refused-connection case and the next setUp do not wait on
        // open exchanges.
        server.stop(0);
        ETagCache.clearAllTokens();
    }

    private static String read(RequestTask task) throws Exception {
        return StringUtils.convertStreamToString(task.getRequest().getResponse().getResponseData());
    }

    /**
     * The second RequestInfo argument is built from the URL, so two tasks for the same URL share
     * it, as the two /etag tasks do.
     */
    private static RequestTask task(String url, HttpRequestHandler.Method method, RequestInfo.RequestType type) {
        return new RequestTask(new RequestInfo(url, "code_" + url, method, type));
    }

    @Test
    public void getIsQueuedAndAnsweredToTheListenerAndPostSendsAForm() throws Exception {
        TaskProcessor processor = TaskProcessor.getInstance();
        // start() is needed only for the queued path through request(). The later process() calls
        // are checked as soon as they return.
        processor.start();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> answer = new AtomicReference<>();
        // The exception is caught so the latch still counts down and the test fails on the
        // assertion, not on a ten-second timeout.
        IProcessTaskListenerAdapter listener = new IProcessTaskListenerAdapter(task -> {
            try {
                answer.set(read(task));
            } catch (Exception e) {
                answer.set(e.toString());
            }
            done.countDown();
        });
        processor.addProcessTaskListener(listener);
        RequestTask get = task(base + "/echo", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        get.getRequest().addParameters("lang", "en");
        // The space is expected to come back as "+" in the query, as in form encoding.
        get.getRequest().addDynamicParameter("SessionId", "s 1");
        assertEquals(RequestResult.PROCESSING, processor.request(get));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The processor is a singleton, so the listener is removed before later tasks could reach
        // it.
        processor.removeProcessTaskListener(listener);
        assertTrue(answer.get(), answer.get().startsWith("GET "));
        assertTrue(answer.get(), answer.get().contains("lang=en") && answer.get().contains("SessionId=s+1"));

        RequestTask post = task(base + "/echo", HttpRequestHandler.Method.POST, RequestInfo.RequestType.Http);
        post.getRequest().addParameters("amount", "100");
        assertTrue(processor.process(post));
        assertEquals(200, post.getRequest().getResponse().getResponseCode());
        assertEquals("POST null amount=100", read(post));
    }

    @Test
    public void gzipBodyIsUnzippedAndFailuresGetTheirCodes() throws Exception {
        TaskProcessor processor = TaskProcessor.getInstance();
        RequestTask gzip = task(base + "/gzip", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        processor.process(gzip);
        assertEquals("unzipped", read(gzip));

        RequestTask missing = task(base + "/none", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        processor.process(missing);
        // A path with no handler gets a 404 from HttpServer, which the library reports as NO_DATA.
        assertEquals(ResponseInfo.NO_DATA, missing.getRequest().getResponse().getResponseCode());

        // Stopping the server turns the next connection into a refused one, which must give
        // IO_ERR.
        server.stop(0);
        RequestTask refused = task(base + "/echo", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        processor.process(refused);
        assertEquals(ResponseInfo.IO_ERR, refused.getRequest().getResponse().getResponseCode());
    }

    @Test
    public void eTagIsSentBackAndANotModifiedAnswerHasNoBody() throws Exception {
        TaskProcessor processor = TaskProcessor.getInstance();
        RequestTask first = task(base + "/etag", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        processor.process(first);
        assertEquals("ok", read(first));
        assertEquals("v1", ETagCache.getToken(first.getRequest()));

        RequestTask second = task(base + "/etag", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        processor.process(second);
        assertEquals(ResponseInfo.NOT_MODIFY, second.getRequest().getResponse().getResponseCode());
        // The 304 from /etag carries no body, so the response data stays null.
        assertNull(second.getRequest().getResponse().getResponseData());
    }

    @Test
    public void redirectOfTheLoadBalanceTaskBecomesTheTxnDomain() {
        TaskProcessor.getInstance().requestSync(LoadBalance.createTask(base + "/balance", true, RequestInfo.RequestType.Http));
        assertEquals("http://localhost", LoadBalance.domain.txn);
    }

    @Test
    public void assetAndSdCardFilesAreRead() throws Exception {
        TaskProcessor processor = TaskProcessor.getInstance();
        RequestTask asset = new RequestTask(new RequestInfo(null, "asset", HttpRequestHandler.Method.GET, RequestInfo.RequestType.ASSETS));
        asset.getRequest().setFilePath("web/no_data_2000.html");
        processor.process(asset);
        assertTrue(read(asset).contains("No data"));

        File file = new File(Environment.getExternalStorageDirectory(), "data/a.json");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("{\"a\":1}".getBytes());
        }
        RequestTask sdCard = new RequestTask(new RequestInfo(null, "sd", HttpRequestHandler.Method.GET, RequestInfo.RequestType.File));
        sdCard.getRequest().setFilePath("data/a.json");
        processor.process(sdCard);
        // The file exists, but without the storage permission the read still fails with IO_ERR.
        assertEquals(ResponseInfo.IO_ERR, sdCard.getRequest().getResponse().getResponseCode());

        // Robolectric's shadow grants the permission. The same task is then processed again and
        // now returns the file's text.
        Shadows.shadowOf(AppUtil.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        processor.process(sdCard);
        assertEquals("{\"a\":1}", read(sdCard));
    }

    @Test
    public void theWorkerWakesForAnIntervalTaskDueThisVeryMillisecond() throws Exception {
        TaskManager manager = new TaskManager();
        RequestTask refresh = task(base + "/echo", HttpRequestHandler.Method.GET, RequestInfo.RequestType.Http);
        refresh.setInterval(1);
        manager.addTask(refresh);
        // Moving the Robolectric clock forward by one second makes the task due before the worker
        // first looks at it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        Thread worker = new Thread(manager::waitProcess);
        worker.start();
        worker.join(5000);
        // Whether the worker is alive is recorded before notifyProcess. The notify would wake it
        // and hide whether it had stalled on its own.
        boolean stalled = worker.isAlive();
        // This releases a worker still blocked after the join, so the thread does not outlive the
        // test.
        manager.notifyProcess();
        assertFalse("the worker waits for a notify that may never come", stalled);
        assertEquals(refresh, manager.popTask());
    }

    /** A listener that reports completed tasks. */
    private static class IProcessTaskListenerAdapter implements com.ralritia.request.interfaces.IProcessTaskListener {
        /**
         * The single callback run for each completed task.
         */
        interface Done {
            void accept(RequestTask task);
        }

        private final Done done;

        IProcessTaskListenerAdapter(Done done) {
            this.done = done;
        }

        /**
         * Only completion matters to these tests, so the begin hook does nothing.
         */
        @Override
        public void handleBeginTask(RequestTask task) {
        }

        @Override
        public void handleCompleteTask(RequestTask task) {
            done.accept(task);
        }
    }
}
