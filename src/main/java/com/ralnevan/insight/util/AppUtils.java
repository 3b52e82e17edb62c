/*
 * Finds the name of the current process through ActivityManager.
 */
package com.ralnevan.insight.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Name of the running process, looked up by pid; the package name when it is not listed.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or the process list may be null. Both cases fall through to the
        // package name, which is also an app's default process name.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
