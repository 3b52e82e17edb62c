/*
 * Drives CrashUploader against ReportServer. It covers saving and sending crashes, async and file
 * uploads, what stays on disk when the service is down, and how saveAnr fills numbered multipart
 * parts from per-process files. setUp starts the server, which resets the uploader and initialises
 * the SDK, before it reads the context. tearDown turns the multi-process and stop-upload switches
 * back off; they are set through static calls, so otherwise they would carry over into the next
 * test.
 */
package com.ralnevan.insight.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.ReportServer;
import com.ralnevan.insight.runtime.ProcessStore;
import com.ralnevan.insight.runtime.RuntimeConfig;
import com.ralnevan.insight.util.CrashFiles;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashUploaderTest {

    private final ReportServer server = new ReportServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start(RuntimeEnvironment.getApplication());
        // Read only after start, because start runs Npth.init with this test's application.
        context = InternalContextProvider.getContext();
    }

    @After
    public void tearDown() {
        server.stop();
        RuntimeConfig.setMultiProcessEnabled(false);
        Npth.setStopUpload(false);
    }

    /**
     * Creates missing parent directories and replaces any earlier content. It returns the file so
     * callers can chain setLastModified.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void savesCrashUploadsItAndDeletesTheFile() throws Exception {
        // saveCrash returns true only here, where the upload reaches the running server.
        assertTrue(CrashUploader.getInstance().saveCrash(new JSONObject().put("reason", "npe")));
        String request = server.take();
        assertTrue(request.startsWith("/crash\n"));
        assertTrue(request.contains("\"reason\":\"npe\"") && request.contains("direct"));
        // After a successful upload the saved report is removed, so the crash directory is empty.
        assertEquals(0, CrashFiles.getCrashDir(context).list().length);

        // sendAsync returns nothing; take waits up to ten seconds for the background upload.
        CrashUploader.getInstance().sendAsync(new JSONObject().put("reason", "async"));
        assertTrue(server.take().contains("\"reason\":\"async\""));
        File extra = write(new File(context.getFilesDir(), "extra.txt"), "extra-content");
        // The extra file's content goes into the request, which is posted to "/file" rather than
        // "/crash".
        assertTrue(CrashUploader.sendReport(new JSONObject().put("reason", "files"), extra, null));
        request = server.take();
        assertTrue(request.startsWith("/file\n") && request.contains("extra-content"));

        // With the service down the upload fails and the report stays on disk.
        server.stop();
        // With the server stopped, saveCrash returns false and keeps its file. saveOffline writes
        // a second file without sending, which gives the count of 2.
        assertFalse(CrashUploader.getInstance().saveCrash(new JSONObject().put("reason", "kept")));
        CrashUploader.getInstance().saveOffline(new JSONObject().put("reason", "event"));
        assertEquals(2, CrashFiles.getCrashDir(context).list().length);
    }

    @Test
    public void anrFileSlotsAndStopUploadSwitch() throws Exception {
        long time = System.currentTimeMillis();
        // Built from the same time, ANR type and flags as saveAnr uses below, so the test can
        // check the exact file it writes.
        File anrFile = new File(CrashFiles.getCrashDir(context), InternalContextProvider.buildCrashFileName(time, CrashType.ANR, false, false));
        // A temp file exists beforehand so that its removal after the upload can be checked.
        File temp = write(CrashFiles.getTempFile(context), "temp");

        // Not asked to upload, or uploads stopped: the file is only written.
        CrashUploader.getInstance().saveAnr(new JSONObject().put("anr", 1), time, false);
        // With uploads stopped, even a call that asks to upload only writes the file. The switch
        // is turned back off right away so the later saveAnr can send.
        Npth.setStopUpload(true);
        CrashUploader.getInstance().saveAnr(new JSONObject().put("anr", 2), time, true);
        Npth.setStopUpload(false);
        assertTrue(anrFile.exists());
        assertNull(server.requests.peek());

        // Three processes, this one among them: slots 0-1 other processes, 2 unset, 3 log, 4 this one.
        RuntimeConfig.setMultiProcessEnabled(true);
        String kind = UnityPlayerActivity.adjustValue("0F1E1F3E1A13060617");
        String process = InternalContextProvider.getProcessDirName();
        for (String name : new String[]{"other.one", "other.two", process}) {
            // Each process folder gets an empty file named by kind, dated one second before the
            // ANR time, plus a state file whose content names the process.
            write(new File(CrashFiles.getProcessFile(context, name), kind), "").setLastModified(time - 1000);
            write(new File(CrashFiles.getProcessFile(context, name), "state"), "state-of-" + name);
        }
        // The log file for the ANR time fills slot 3.
        write(ProcessStore.getLogFile(time), "log-text");
        CrashUploader.getInstance().saveAnr(new JSONObject().put("anr", 3), time, true);
        String request = server.take();
        assertTrue(request.contains(anrFile.getName()) && request.contains("direct"));
        // The two other processes take file0 and file1 in an order the test leaves open. That is
        // why the content is matched by a shared prefix and both full names are checked
        // separately.
        assertTrue(request.contains(part("file0", "state", "state-of-other.")) && request.contains(part("file1", "state", "state-of-other.")));
        assertTrue(request.contains("state-of-other.one") && request.contains("state-of-other.two"));
        // Slot 2 is never filled here, so no part carries that name.
        assertFalse(request.contains("name=\"file2\""));
        assertTrue(request.contains(part("file3", ProcessStore.getLogFile(time).getName(), "log-text")));
        assertTrue(request.contains(part("file4", "state", "state-of-" + process)));
        // Uploaded: the ANR file goes, and the temp file too as no crash waits.
        assertFalse(anrFile.exists());
        assertFalse(temp.exists());
    }

    private static String part(String name, String fileName, String content) {
        // Matches from the name through the blank CRLF line to the start of the content. The
        // Content-Disposition prefix and the closing boundary are left out, so contains works on
        // the raw multipart body.
        return "name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n\r\n" + content;
    }
}
