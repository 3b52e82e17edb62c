/*
 * Holds one process-wide destination and POSTs each report as a UTF-8 JSON body. The call blocks
 * the calling thread until the response code arrives or a 10-second connect or read timeout
 * expires.
 */
package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The SDK's one sender: POSTs a report's JSON to the address set by the app. No address is set
 * by default, so nothing leaves the device until one is.
 */
public class ReportSender {

    /**
     * Volatile, so an address set on one thread is seen by senders on others; null stops all
     * sending.
     */
    private static volatile String address;

    public static void setAddress(String url) {
        address = url;
    }

    // 同步发送；2xx 为成功，未设置地址或出错为失败
    public static boolean post(JSONObject json) {
        // Read once into a local, so a concurrent setAddress cannot change the target in the
        // middle of a request.
        String url = address;
        if (url == null || json == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // Any failure, from URL parsing through reading the response code, is caught below,
            // logged and returned as false.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream completes the body before the response code is requested.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 to 299 counts as success; a 3xx or error code returns false.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.logError("ReportSender", "post failed", e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released even after an exception.
                connection.disconnect();
            }
        }
    }
}
