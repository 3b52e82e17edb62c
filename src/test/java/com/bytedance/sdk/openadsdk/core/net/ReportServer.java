/*
 * Runs an HTTP server on a free loopback port, points ReportSender at it while the server lives,
 * and queues every request body as text for tests to read as JSON. The constructor starts the
 * server and sets the address, so reports sent before construction are not captured. stop clears
 * the address and then shuts the server down. take waits up to ten seconds and fails the test when
 * nothing came, while poll returns null so a test can assert that no report was sent.
 */
package com.bytedance.sdk.openadsdk.core.net;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// A server on 127.0.0.1 that ReportSender posts to; keeps each body it gets.
public class ReportServer {

    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
    private final HttpServer server;

    public ReportServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // One handler for every path and method; the whole body is read before the response is
        // sent.
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Status 200 with a length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ReportSender.setAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/report");
    }

    public JSONObject take() throws Exception {
        // Ten seconds covers reports that are sent from background threads.
        JSONObject body = poll(10000);
        if (body == null) {
            throw new AssertionError("nothing reached the server");
        }
        return body;
    }

    // The next body within the time, or null when none came.
    public JSONObject poll(long millis) throws Exception {
        String body = bodies.poll(millis, TimeUnit.MILLISECONDS);
        return body == null ? null : new JSONObject(body);
    }

    public void stop() {
        // The address set by the constructor is cleared before the port closes.
        ReportSender.setAddress(null);
        server.stop(0);
    }
}
