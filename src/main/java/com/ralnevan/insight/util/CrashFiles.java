/*
 * Builds every SDK path from the app's files folder plus "insight" (the crash, process and temp
 * folders) and names crash and event files.
 */
package com.ralnevan.insight.util;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * Where the SDK keeps its files: everything lives under the app's files folder.
 */
public final class CrashFiles {
    public static final String CRASH_SUFFIX = ".crash";

    private CrashFiles() {
    }

    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "insight");
    }

    /**
     * Saved reports waiting for upload; created when missing.
     */
    public static File getCrashDir(Context context) {
        File dir = new File(getRootDir(context), "crash");
        // The result of mkdirs is ignored. If creation fails, the returned folder does not exist
        // and listing it gives null.
        dir.mkdirs();
        return dir;
    }

    /**
     * The folder where the named process keeps its files.
     */
    public static File getProcessFile(Context context, String dirName) {
        return new File(new File(getRootDir(context), "process"), dirName);
    }

    public static File getTempFile(Context context) {
        return new File(getRootDir(context), "temp");
    }

    /**
     * A crash file of the run with the given id.
     */
    public static String buildFileName(String id) {
        // Id "abc" gives abc_<current millis>.crash. The suffix is what Npth.hasCrash looks for.
        return id + '_' + System.currentTimeMillis() + CRASH_SUFFIX;
    }

    public static String newEventFileName() {
        // A random UUID keeps event file names from clashing.
        return "event_" + UUID.randomUUID() + ".json";
    }
}
