/*
 * Checks the order in which StringManager looks up a key: the server's CoMessage first, then the
 * parsed default messages, then an Android string resource, and null when none has it. The
 * defaults are loaded and checked alone first. setup then fetches the server file from a local
 * HttpServer off the test thread, so the test polls until the server's text appears before
 * checking the rest.
 */
package com.ralritia.hkjcstring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.hkjcstring.parser.CoMessageParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Server and default CoMessage strings by key and language, then Android's resources. */
@RunWith(RobolectricTestRunner.class)
public class StringManagerTest {

    /**
     * Server messages name their key either as a Key attribute or as a KEY child element; both
     * forms are expected to be read.
     */
    private static final String SERVER = "<CoMessage Name=\"server\" Version=\"2\"><messages>"
            + "<message Key=\"greeting\"><Eng>Hello</Eng><Chi>你好</Chi></message>"
            + "<message><KEY>bye</KEY><Eng>Bye</Eng><Chi>再見</Chi></message>"
            + "</messages></CoMessage>";
    /**
     * The defaults overlap the server on greeting and add only_default, which the server file
     * lacks.
     */
    private static final String DEFAULT = "<DefaultMessage Name=\"default\"><messages>"
            + "<message Key=\"greeting\"><Eng>Hi (default)</Eng><Chi>預設</Chi></message>"
            + "<message Key=\"only_default\"><Eng>Default only</Eng><Chi>只有預設</Chi></message>"
            + "</messages></DefaultMessage>";

    @Test
    public void serverMessageWinsThenDefaultThenStringResource() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/comessage.xml", exchange -> {
            byte[] body = SERVER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        StringManager manager = StringManager.getInstance();
        // The parser takes the root element name: DefaultMessage here, CoMessage for the server
        // file.
        CoMessage def = new CoMessageParser("DefaultMessage")
                .parse(new ByteArrayInputStream(DEFAULT.getBytes(StandardCharsets.UTF_8)));
        // null as the first argument, so only the defaults are in place for the first check.
        manager.setUp(null, def);
        // The boolean picks the language: false reads the Eng text, true the Chi text.
        assertEquals("Hi (default)", manager.getString(context, false, "greeting"));

        manager.setup("http://127.0.0.1:" + server.getAddress().getPort() + "/comessage.xml", "CoMessage");
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 seconds, since the download finishes on another thread.
        while (!"Hello".equals(manager.getString(context, false, "greeting")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        server.stop(0);
        assertEquals("Hello", manager.getString(context, false, "greeting"));
        assertEquals("你好", manager.getString(context, true, "greeting"));
        assertEquals("再見", manager.getString(context, true, "bye"));
        // only_default is missing from the server file, so the default text is returned.
        assertEquals("Default only", manager.getString(context, false, "only_default"));
        // app_name is in neither message set and comes from the app's string resources.
        assertEquals("Football Channel", manager.getString(context, false, "app_name"));
        assertNull(manager.getString(context, false, "no_such_key"));
    }
}
