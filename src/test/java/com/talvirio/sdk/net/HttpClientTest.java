/*
 * Runs a loopback HTTP server that replies with the request method, query, body and Cookie header,
 * and compares the client's results against that echo. The request counter shows which calls reach
 * the server at all.
 */
package com.talvirio.sdk.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it received, on two lines.
        server.createContext("/echo", exchange -> {
            requests.incrementAndGet();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The expected strings contain no line break, so the newline in this reply does not
            // survive the client's reading of the response.
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + "\n"
                    + body + "|" + exchange.getRequestHeaders().getFirst("Cookie");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        // Stops with no delay so each test's server is gone before the next one starts.
        server.stop(0);
    }

    @Test
    public void getSendsTheBodyAsQueryAndPostAsBody() throws Exception {
        // For GET the body becomes the query string. A null cookie sends no Cookie header, so
        // getFirst yields null, which prints as "null".
        assertEquals("GET a=1&b=2|null", HttpClient.get(base, "a=1&b=2", null));
        // For POST the query is absent ("null") and the body "hello" follows directly, with the
        // cookie echoed after the bar.
        assertEquals("POST nullhello|sid=7", HttpClient.post(base, "hello", "sid=7"));
        // An empty body produces no query and an empty cookie no header, so both print as "null".
        assertEquals("GET null|null", HttpClient.get(base, "", ""));
    }

    @Test
    public void fetchChoosesTheMethodByPrefix() throws Exception {
        assertEquals("GET q=x|c=1", HttpClient.fetch("GET:" + base, "q=x", "c=1"));
        assertEquals("POST nullq=x|null", HttpClient.fetch("POST:" + base, "q=x", null));
        assertEquals(2, requests.get());
        // An unknown method prefix returns an empty string without contacting the server, as the
        // count still at 2 shows. Calling request with "PUT" behaves the same.
        assertEquals("", HttpClient.fetch("PUT:" + base, "q=x", null));
        assertEquals("", HttpClient.request("PUT", base, "q=x", null));
        assertEquals(2, requests.get());
    }
}
