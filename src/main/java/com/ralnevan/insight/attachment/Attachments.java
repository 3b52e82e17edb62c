/*
 * Resolves the attachments folder as insight/attachments under the app's files folder. The path is
 * recomputed from the stored context on each call, and the folder is not created here.
 */
package com.ralnevan.insight.attachment;

import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;

/**
 * Files the app adds to its reports are kept in one folder; uploads carry its content.
 */
public final class Attachments {

    private Attachments() {
    }

    public static String getPath() {
        return new File(CrashFiles.getRootDir(InternalContextProvider.getContext()), "attachments").getPath();
    }
}
