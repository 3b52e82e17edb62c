/*
 * Gives each Robolectric test a local HTTP endpoint that records every upload, so assertions can
 * read back what the SDK sent. start must run before any upload is triggered. It clears the
 * CrashUploader singleton, reinitialises the SDK, binds the server and only then points
 * RuntimeConfig at the bound port. requests is filled by the server's handler thread and read by
 * the test thread through take or peek. drainTasks lets a test wait for background TaskExecutor
 * work before it checks files or the queue.
 */
package com.ralnevan.insight;

import android.app.Application;

import com.ralnevan.insight.report.CrashUploader;
import com.ralnevan.insight.runtime.RuntimeConfig;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A report service on 127.0.0.1 that answers 200 and keeps each request as "path\nbody".
 * start() initialises the SDK with this test's application and points RuntimeConfig at the service.
 */
public final class ReportServer {
    /**
     * A thread-safe queue because the handler thread adds while the test thread polls. Tests call
     * peek on it to assert that nothing was sent, without waiting.
     */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    public void start(Application application) throws Exception {
        // Each test has a new application: the uploader made for an earlier one is dropped.
        Field instance = CrashUploader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Npth.init(application);
        // Port 0 lets the system choose a free port, which is read back when the upload URL is
        // built. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestURI().getPath() + "\n" + new String(body, StandardCharsets.UTF_8));
            // A length of -1 sends no response body, and close completes the exchange, so the
            // client sees a plain 200 at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        RuntimeConfig.setUploadUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    public String take() throws InterruptedException {
        // After ten seconds with nothing received this returns null, so a caller's startsWith
        // fails with a NullPointerException instead of hanging.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Waits until the tasks queued on TaskExecutor so far have run.
     */
    public static void drainTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(latch::countDown);
        // The await result is not checked, so after ten seconds the caller goes on whether or not
        // the latch reached zero.
        latch.await(10, TimeUnit.SECONDS);
    }
}
