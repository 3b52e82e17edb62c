/*
 * Describes one destination and sends a payload to it. The HTTP constructor sends through an
 * HttpStack and has no backoff policy; the TCP constructor keeps the given policy and opens a new
 * socket for each send. TrackerManager checks hasAddress before it creates a tracker and calls
 * send once per attempt.
 */
package com.mbridge.msdk.tracker;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.report.BackoffPolicy;
import com.mbridge.msdk.tracker.network.toolbox.HttpStack;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Where and how one payload is sent: an HTTP POST through an HttpStack to a URL, or a line over a
 * TCP socket to a host and port, retried by a backoff policy.
 */
public class TrackerRequest {
    private final BackoffPolicy backoffPolicy;
    private final HttpStack httpStack;
    private final String address;
    private final int port;

    /** TCP to host:port. */
    public TrackerRequest(BackoffPolicy backoffPolicy, String host, int port) {
        this.backoffPolicy = backoffPolicy;
        this.httpStack = null;
        this.address = host;
        this.port = port;
    }

    /** HTTP POST to url; port is not used. */
    public TrackerRequest(HttpStack httpStack, String url, int port) {
        this.backoffPolicy = null;
        this.httpStack = httpStack;
        this.address = url;
        this.port = port;
    }

    /** False while no address is set; nothing can be sent then. */
    public boolean hasAddress() {
        // Example: an HTTP request needs only a non-empty URL; a TCP request also needs a port
        // above 0.
        return !TextUtils.isEmpty(address) && (httpStack != null || port > 0);
    }

    public BackoffPolicy getBackoffPolicy() {
        return backoffPolicy;
    }

    /**
     * Throws when the payload was not delivered.
     */
    public void send(String body, int timeoutMs) throws IOException {
        if (!hasAddress()) {
            // A send without an address becomes an IOException, which goes through the caller's
            // retry and failure path.
            throw new IOException("no address set");
        }
        if (httpStack != null) {
            httpStack.post(address, body, timeoutMs);
            return;
        }
        // The socket is closed after every send, also when connect or write throws.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            OutputStream out = socket.getOutputStream();
            out.write((body + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
