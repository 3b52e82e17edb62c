/*
 * Helpers for writing a report file together with its resend data, and for deleting files.
 */
package com.ralnevan.insight.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the report with the address and upload flag it is sent with, so that a later run can
     * send it again.
     */
    public static void writeReport(File file, String name, String url, JSONObject body, int flag) throws IOException, JSONException {
        JSONObject report = new JSONObject();
        report.put("name", name);
        report.put("url", url);
        report.put("flag", flag);
        report.put("body", body);
        // Creates any missing parent folders first. The FileOutputStream then replaces any
        // existing file of the same name.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The file holds one UTF-8 JSON object with name, url, flag, and the report under
            // body.
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean delete(File file) {
        // Returns false, rather than throwing, when the file could not be deleted.
        return file.delete();
    }
}
