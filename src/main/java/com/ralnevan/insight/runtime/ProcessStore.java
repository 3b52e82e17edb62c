/*
 * Computes paths under the SDK's root folder for per-process data: this process's log file for one
 * day, and a scan of every process folder for a given file name. Both need the context set by
 * Npth.init.
 */
package com.ralnevan.insight.runtime;

import android.content.Context;

import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each process of the app keeps a folder named after it under the process folder, and a log file
 * per day under the log folder.
 */
public final class ProcessStore {

    private ProcessStore() {
    }

    /**
     * This process's log file for the day of the given time.
     */
    public static File getLogFile(long timestamp) {
        Context context = InternalContextProvider.getContext();
        // The day is the given time written as eight digits (year, month, day) in the device's
        // default time zone. The log folder is not created here.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timestamp));
        return new File(new File(CrashFiles.getRootDir(context), "log"),
                InternalContextProvider.getProcessDirName() + '_' + day + ".log");
    }

    /**
     * The processes whose folder holds a file with the given name written no later than the given
     * time, keyed by process name.
     */
    public static Map<String, ProcessEntry> getEntries(long timestamp, String fileName) {
        Map<String, ProcessEntry> entries = new HashMap<>();
        // An empty name gives the process folder itself.
        File[] dirs = CrashFiles.getProcessFile(InternalContextProvider.getContext(), "").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                File file = new File(dir, fileName);
                // The time bound is inclusive. A file written after it, or a name that is itself a
                // folder, is skipped. A missing or unreadable process folder gives an empty map.
                if (file.isFile() && file.lastModified() <= timestamp) {
                    // Folder names are unique within one folder, so each process appears at most
                    // once.
                    entries.put(dir.getName(), new ProcessEntry(dir.getName()));
                }
            }
        }
        return entries;
    }

    public static final class ProcessEntry {
        public final String dirName;

        ProcessEntry(String dirName) {
            this.dirName = dirName;
        }
    }
}
