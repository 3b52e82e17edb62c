/*
 * Sends HTTP POSTs to three endpoints under the configured base address and reports the status
 * code as a Result. JSON uploads go straight to post. File uploads first build the whole multipart
 * body in memory and then post it. Every path turns an unset address or an IOException into a
 * Result of -1, logging the exception through ApmLogger, so callers only check isSuccess and never
 * get an exception from here.
 */
package com.ralnevan.insight.report;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.runtime.RuntimeConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The SDK's one sender: HTTP POSTs to the report service whose address RuntimeConfig holds. With
 * no address set every upload fails and the callers keep their files.
 */
public final class UploadApi {
    /**
     * Upload flags stored with a saved report: a crash report, or any other.
     */
    private static final int FLAG_DEFAULT = 0;
    private static final int FLAG_CRASH = 1;

    private UploadApi() {
    }

    private static String address(String path) {
        String base = RuntimeConfig.getUploadUrl();
        return base == null ? null : base + path;
    }

    public static String getCrashUploadUrl() {
        return address("/crash");
    }

    public static String getEventUploadUrl() {
        return address("/event");
    }

    public static String getFileUploadUrl() {
        return address("/file");
    }

    public static int getDefaultFileFlag() {
        return FLAG_DEFAULT;
    }

    public static int getCrashFileFlag() {
        return FLAG_CRASH;
    }

    public static Result upload(String url, String json) {
        // The body is the JSON text encoded as UTF-8, the charset named in the header.
        return post(url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Result uploadCrash(String url, String json) {
        return upload(url, json);
    }

    public static Result uploadWithFiles(String url, String json, File... files) {
        return uploadFiles(url, json, files);
    }

    /**
     * A multipart POST: the JSON as part "json", then each file as part "file" plus its index in
     * the array. A folder gives every file in it under its index; null or missing files are left
     * out.
     */
    public static Result uploadFiles(String url, String json, File... files) {
        // A fresh random UUID makes the boundary very unlikely to appear inside the file bytes; it
        // is not checked against the content.
        String boundary = UUID.randomUUID().toString();
        try (ByteArrayOutputStream body = new ByteArrayOutputStream()) {
            writePart(body, boundary, "json", null, json.getBytes(StandardCharsets.UTF_8));
            // With files {a.log, null, a folder holding x and y}, the parts are json, file0 with
            // a.log, then file2 with x and file2 with y. Index 1 is skipped but still counted.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file == null) {
                    continue;
                }
                // A plain file is wrapped in a one-element array, so files and folders share the
                // loop below. An unreadable folder lists as null and is treated as empty.
                File[] children = file.isDirectory() ? file.listFiles() : new File[]{file};
                for (File child : children == null ? new File[0] : children) {
                    // Subfolders are skipped, so a folder is read only one level deep. Each file
                    // is read whole into memory.
                    if (child.isFile()) {
                        writePart(body, boundary, "file" + i, child.getName(), Files.readAllBytes(child.toPath()));
                    }
                }
            }
            // The closing delimiter, the boundary followed by two dashes, ends the multipart body.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (IOException e) {
            // One file that cannot be read fails the whole upload, not just its part.
            ApmLogger.logError(e);
            return new Result(-1);
        }
    }

    private static void writePart(OutputStream out, String boundary, String name, String fileName, byte[] content) throws IOException {
        // Each part starts with its delimiter line, its headers and a blank line. File parts add a
        // filename.
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static Result post(String url, String contentType, byte[] body) {
        // An unset address fails here without opening a connection.
        if (url == null) {
            return new Result(-1);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends the known byte count as Content-Length instead of
            // buffering the body again inside the connection.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Reading the response code waits for the reply, bounded by the 15-second read
            // timeout. Any status, 4xx and 5xx included, is returned, not thrown.
            return new Result(connection.getResponseCode());
        } catch (IOException e) {
            ApmLogger.logError(e);
            return new Result(-1);
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The service's answer; -1 when nothing was answered.
     */
    public static final class Result {
        private final int code;

        Result(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            // Only 2xx counts as success; -1, redirects and error codes are all failures.
            return code >= 200 && code < 300;
        }
    }
}
