/*
 * Checks that EnsureReporter's reportThrowable, reportEnsure and reportStackTrace each send an
 * "/event" request to ReportServer, and that reports without a usable stack are dropped. setUp
 * starts a fresh server and SDK for every test and tearDown stops it. takeReport reads the next
 * request, checks its path line and parses the rest as JSON.
 */
package com.ralnevan.insight.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.ReportServer;
import com.ralnevan.insight.util.CrashFiles;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EnsureReporterTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * request queue.
     */
    private final ReportServer server = new ReportServer();

    @Before
    public void setUp() throws Exception {
        server.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject takeReport() throws Exception {
        String request = server.take();
        assertTrue(request.startsWith("/event\n"));
        // Only the first newline separates the path from the body, so a JSON body that contains
        // newlines is kept whole.
        return new JSONObject(request.substring(request.indexOf('\n') + 1));
    }

    @Test
    public void reportThrowableReachesTheUpload() throws Exception {
        EnsureReporter.reportThrowable(new IllegalStateException("broken state"), "summary", "message");
        JSONObject report = takeReport();
        String stack = report.getString("stack");
        assertTrue(stack.startsWith("java.lang.IllegalStateException: broken state"));
        // The exception is built inside this method, so its own trace holds this method's frame;
        // the stack text therefore comes from the throwable given, not from the reporter's call
        // site.
        assertTrue(stack.contains("reportThrowableReachesTheUpload"));
        assertEquals("summary", report.getString("summary"));

        EnsureReporter.reportEnsure("the object", new RuntimeException("ensure"), "ensured", "category", null);
        report = takeReport();
        assertEquals("category", report.getString("category"));
        JSONObject details = report.getJSONObject(UnityPlayerActivity.adjustValue("0B080E041E150E0A1C311C040F0B3E09101F"));
        assertEquals("the object", details.getString("object"));
        // Queued TaskExecutor work may still be pending after the request has arrived. Waiting for
        // it first means the directory is listed only after that work has run.
        ReportServer.drainTasks();
        // Uploaded, so the saved copies are gone.
        assertEquals(0, CrashFiles.getCrashDir(InternalContextProvider.getContext()).list().length);
    }

    @Test
    public void guardsSkipReportsWithoutAStack() throws Exception {
        // A null throwable is the first case that must produce no request.
        EnsureReporter.reportThrowable(null, "null", null);
        Exception empty = new Exception("no frames");
        empty.setStackTrace(new StackTraceElement[0]);
        // An exception with zero frames is the second case that must produce no request.
        EnsureReporter.reportEnsure(new Object(), empty, "empty", "category", null);
        StackTraceElement[] frames = new StackTraceElement[7];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("Frames", "frame" + i, "Frames.java", i);
        }
        // Six frames are too few for index 5.
        EnsureReporter.reportStackTrace(Arrays.copyOf(frames, 6), "six", "category");
        ReportServer.drainTasks();
        // peek returns null at once on an empty queue, where take would wait ten seconds.
        // drainTasks beforehand lets any queued upload run first.
        assertNull(server.requests.peek());

        // With seven frames, indexes 5 and 6 remain. Each becomes a tab, "at ", the frame's text
        // and a newline, which gives the two-line string checked below.
        EnsureReporter.reportStackTrace(frames, "seven", "category");
        JSONObject report = takeReport();
        assertEquals("seven", report.getString("summary"));
        // The text starts at the frame of index 5.
        assertEquals("\tat Frames.frame5(Frames.java:5)\n\tat Frames.frame6(Frames.java:6)\n", report.getString("stack"));
    }
}
