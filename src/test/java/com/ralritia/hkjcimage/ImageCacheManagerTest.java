/*
 * Serves one PNG from a local HttpServer and checks that ImageCacheManager stores it, decodes it
 * back and decides when to fetch it again. The test's setUp waits on the manager's completion
 * callback, so each check after it sees a finished run. The server counts its requests, which is
 * how the test tells whether a run downloaded.
 */
package com.ralritia.hkjcimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Images are downloaded into the cache once per MD5 and read back as bitmaps. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {

    /**
     * Runs the manager over a one-item list and blocks up to 10 seconds for its callback; a
     * timeout fails the test.
     */
    private static void setUp(ImageCacheModel model) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ImageCacheManager.getInstance().setUp(Collections.singletonList(model), done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void downloadIsKeptUnderTheServersMd5AndRepeatedOnlyWhenItChanges() throws Exception {
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            downloads.incrementAndGet();
            // The server sends its own MD5 in a header that differs from the list's, so the test
            // can tell which one is stored.
            exchange.getResponseHeaders().set("X-HKJC-MD5", "md5-from-server");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        ImageCacheManager manager = ImageCacheManager.getInstance();
        // Nothing is cached for the key before the first run.
        assertNull(manager.getBitmap("banner"));

        ImageCacheModel model = new ImageCacheModel();
        model.setKy("banner");
        model.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png");
        model.setMd5("md5-from-list");
        setUp(model);
        Bitmap cached = manager.getBitmap("banner");
        assertNotNull(cached);
        assertEquals(4, cached.getWidth());
        // The stored MD5 is the header's, not md5-from-list.
        assertEquals("md5-from-server", manager.getMD5ByKy("banner"));

        // With the list matching the stored MD5 no request is made and the count stays 1; a
        // changed MD5 makes it 2.
        model.setMd5("md5-from-server");
        setUp(model);
        assertEquals(1, downloads.get());
        model.setMd5("md5-new");
        setUp(model);
        assertEquals(2, downloads.get());

        ImageCacheModel escaping = new ImageCacheModel();
        // A key with a parent-directory step is expected to be refused before any request, so the
        // count stays 2.
        escaping.setKy("../outside");
        escaping.setDownloadUrl(model.getDownloadUrl());
        escaping.setMd5("x");
        setUp(escaping);
        assertEquals(2, downloads.get());
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }
}
