/*
 * Entry point of the crash SDK. init must run first: it stores the Application that every file
 * lookup needs and creates ActivityTracker's instance. The rest is a volatile stop-upload flag and
 * a check for crash files still waiting in the crash folder.
 */
package com.ralnevan.insight;

import android.app.Application;

import com.ralnevan.insight.runtime.activity.ActivityTracker;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;

/**
 * Entry of the crash SDK. The app calls init with its Application before anything is reported.
 */
public final class Npth {
    private static volatile boolean stopUpload;

    private Npth() {
    }

    /**
     * Hands in the context and starts the activity tracking.
     */
    public static void init(Application application) {
        InternalContextProvider.init(application);
        ActivityTracker.getInstance();
    }

    /**
     * While true, ANR reports are only written to disk.
     */
    public static boolean isStopUpload() {
        return stopUpload;
    }

    public static void setStopUpload(boolean stop) {
        stopUpload = stop;
    }

    /**
     * True while a crash report written by CrashUploader.saveCrash is still waiting on disk.
     */
    public static boolean hasCrash() {
        // getCrashDir creates the folder when it is missing. listFiles returns null when the
        // folder cannot be read, and that counts as no crash. Only names ending in .crash count,
        // so other files in the folder are ignored.
        File[] files = CrashFiles.getCrashDir(InternalContextProvider.getContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(CrashFiles.CRASH_SUFFIX)) {
                    return true;
                }
            }
        }
        return false;
    }
}
