/*
 * Keeps the Application passed to init in a volatile static field and serves it both as Context
 * and as Application; until init runs, both getters return null. It also fixes one random id per
 * process run. From that id, a timestamp, the report type and the process name (which AppUtils
 * looks up from the stored application), it builds report file names.
 */
package com.ralnevan.insight;

import android.app.Application;
import android.content.Context;

import com.ralnevan.insight.util.AppUtils;

import java.util.UUID;

/**
 * Serves the context handed in by Npth.init and the names derived from this process.
 */
public final class InternalContextProvider {
    private static volatile Application application;
    /**
     * One id per process run; it names this run's crash files.
     */
    private static final String CURRENT_ID = UUID.randomUUID().toString();

    private InternalContextProvider() {
    }

    static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getCurrentId() {
        return CURRENT_ID;
    }

    /**
     * The directory of this process under the process folder is named after the process.
     */
    public static String getProcessDirName() {
        return AppUtils.getProcessName(application);
    }

    /**
     * For example 1700000000000_ANR.json; withId and withProcess append the current id and the
     * process directory name.
     */
    public static String buildCrashFileName(long timestamp, CrashType type, boolean withId, boolean withProcess) {
        // With both flags set, the parts always come in this order, for example
        // 1700000000000_ENSURE_<id>_<process name>.json, where the id is a random UUID string.
        StringBuilder name = new StringBuilder().append(timestamp).append('_').append(type.name());
        if (withId) {
            name.append('_').append(CURRENT_ID);
        }
        if (withProcess) {
            name.append('_').append(getProcessDirName());
        }
        return name.append(".json").toString();
    }
}
