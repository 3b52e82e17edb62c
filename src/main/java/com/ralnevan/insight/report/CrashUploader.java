/*
 * Sends crash, ANR and event reports as JSON through UploadApi. saveOffline, saveCrash and saveAnr
 * first write the report to a file in the crash directory, and that file stays on disk unless the
 * upload succeeds and the file is deleted. A lazily created singleton holds the Context used to
 * find that directory, while the static sendReport needs no instance. sendAsync posts its upload
 * to TaskExecutor, and the other methods upload on the caller's thread. Every instance method
 * ignores a null or empty report.
 */
package com.ralnevan.insight.report;

import android.content.Context;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.attachment.Attachments;
import com.ralnevan.insight.runtime.ProcessStore;
import com.ralnevan.insight.runtime.RuntimeConfig;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.AppUtils;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.FileUtils;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashUploader {
    private static volatile CrashUploader instance;
    private volatile Context context;

    private CrashUploader(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call, with the context from InternalContextProvider. Later
     * calls return that same object, so the constructor never sees a context given later.
     */
    public static CrashUploader getInstance() {
        if (instance == null) {
            instance = new CrashUploader(InternalContextProvider.getContext());
        }

        return instance;
    }

    /**
     * Uploads the report with both given files, the ProcessStore log file for the current time and
     * the attachments path, in that order, and returns the upload's success flag. Any Throwable,
     * including one from a null report, is logged and yields false.
     */
    public static boolean sendReport(JSONObject report, File file, File file2) {
        try {
            return UploadApi.uploadWithFiles(UploadApi.getFileUploadUrl(), report.toString(), file, file2,
                    ProcessStore.getLogFile(System.currentTimeMillis()), new File(Attachments.getPath())).isSuccess();
        } catch (Throwable e) {
            ApmLogger.logError(e);
            return false;
        }
    }

    /**
     * Returns at once and uploads later on the TaskExecutor, so the caller gets no result and the
     * upload outcome is discarded.
     */
    public final void sendAsync(final JSONObject report) {
        if (report != null) {
            if (report.length() != 0) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        String url = UploadApi.getCrashUploadUrl();
                        try {
                            // Adds the value "direct" under the adjustValue key before sending. A
                            // JSONException here is only printed, and the upload still happens.
                            report.put(UnityPlayerActivity.adjustValue("1B00010E0F053816110B1E08"), "direct");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UploadApi.uploadCrash(url, report.toString());
                    }
                });
            }
        }
    }

    /**
     * Writes the report to a new event file before uploading it to the event URL, so a failed or
     * throwing upload leaves the file on disk. The file is deleted only after a successful upload,
     * and errors are logged, never thrown.
     */
    public final void saveOffline(JSONObject report) {
        if (report != null) {
            if (report.length() != 0) {
                try {
                    String url = UploadApi.getEventUploadUrl();
                    File file = new File(CrashFiles.getCrashDir(this.context), CrashFiles.newEventFileName());
                    FileUtils.writeReport(file, file.getName(), url, report, UploadApi.getDefaultFileFlag());
                    if (UploadApi.upload(url, report.toString()).isSuccess()) {
                        FileUtils.delete(file);
                    }
                } catch (Throwable e) {
                    ApmLogger.logError(e);
                }
            }
        }
    }

    /**
     * Follows the same steps as saveOffline, but the file name comes from the current id and the
     * crash file flag is used. Returns true only when the upload succeeds; null or empty input, a
     * failed upload or any Throwable gives false.
     */
    public final boolean saveCrash(JSONObject report) {
        if (report != null) {
            if (report.length() != 0) {
                try {
                    String url = UploadApi.getCrashUploadUrl();
                    File file = new File(CrashFiles.getCrashDir(this.context),
                            CrashFiles.buildFileName(InternalContextProvider.getCurrentId()));
                    FileUtils.writeReport(file, file.getName(), url, report, UploadApi.getCrashFileFlag());
                    // The marker is added after the file is written, so the saved copy lacks it
                    // and only the uploaded JSON carries it.
                    report.put(UnityPlayerActivity.adjustValue("1B00010E0F053816110B1E08"), "direct");
                    if (UploadApi.uploadCrash(url, report.toString()).isSuccess()) {
                        FileUtils.delete(file);
                        return true;
                    }
                } catch (Throwable e) {
                    ApmLogger.logError(e);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Always writes the ANR file. It is uploaded only when upload is true and Npth does not report
     * uploads as stopped. Any failure is dropped silently.
     */
    public final void saveAnr(JSONObject report, long timestamp, boolean upload) {
        if (report != null) {
            if (report.length() != 0) {
                try {
                    String url = UploadApi.getCrashUploadUrl();
                    File file = new File(CrashFiles.getCrashDir(this.context),
                            InternalContextProvider.buildCrashFileName(timestamp, CrashType.ANR, false, false));
                    FileUtils.writeReport(file, file.getName(), url, report, UploadApi.getDefaultFileFlag());
                    if (upload) {
                        if (!Npth.isStopUpload()) {
                            report.put(UnityPlayerActivity.adjustValue("1B00010E0F053816110B1E08"), "direct");
                            // The ANR file's own name is also sent with the upload.
                            report.put(UnityPlayerActivity.adjustValue("0D020C12063E12101B0A"), file.getName());
                            File[] fileArr;
                            int i = 0;
                            // Layout of the file array: slots from index 0 hold the other
                            // processes' files, the second-last slot holds the log file for the
                            // timestamp, and the last slot holds the current process's file.
                            if (RuntimeConfig.isMultiProcessEnabled()) {
                                Map<String, ProcessStore.ProcessEntry> processes = ProcessStore.getEntries(timestamp, UnityPlayerActivity.adjustValue("0F1E1F3E1A13060617"));
                                // Two extra slots are kept for the log file and the
                                // current-process file. With three entries, one of them the
                                // current process, the array has 5 slots: 0 and 1 are filled, 2
                                // stays null, 3 gets the log and 4 the current process file.
                                fileArr = new File[(processes.size() + 2)];
                                // Files of every other process; the current one is added below
                                for (Map.Entry<String, ProcessStore.ProcessEntry> entry : processes.entrySet()) {
                                    if (!entry.getKey().equals(AppUtils.getProcessName(this.context))) {
                                        fileArr[i] = CrashFiles.getProcessFile(this.context,
                                                entry.getValue().dirName);
                                        i++;
                                    }
                                }
                            } else {
                                fileArr = new File[2];
                            }
                            fileArr[fileArr.length - 1] = CrashFiles.getProcessFile(this.context, InternalContextProvider.getProcessDirName());
                            fileArr[fileArr.length - 2] = ProcessStore.getLogFile(timestamp);
                            if (UploadApi.uploadFiles(url, report.toString(), fileArr).isSuccess()) {
                                FileUtils.delete(file);
                                // The temp file is removed only when Npth reports no crash.
                                if (!Npth.hasCrash()) {
                                    FileUtils.delete(CrashFiles.getTempFile(InternalContextProvider.getContext()));
                                }
                            }
                        }
                    }
                } catch (Throwable unused) {
                }
            }
        }
    }
}
