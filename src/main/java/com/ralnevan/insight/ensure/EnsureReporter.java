/*
 * Reports non-fatal "ensure" problems by building an ExceptionEntry on a TaskExecutor thread
 * instead of the caller's thread. Each public static entry point hands a Runnable to the executor.
 * The Runnable calls buildAndReport when starting from a Throwable, or buildStackTraceReport when
 * starting from a raw frame array. Both builders create the entry, pass it through attachExtras,
 * record it with CrashRecorder under CrashType.ENSURE, dispatch it through EventDispatcher and log
 * the summary. Failures while scheduling are swallowed and failures while building are logged, so
 * none of the public methods throws back to its caller.
 */
package com.ralnevan.insight.ensure;

import android.text.TextUtils;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.ExceptionDetails;
import com.ralnevan.insight.entity.ExceptionEntry;
import com.ralnevan.insight.report.EventDispatcher;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.activity.CrashRecorder;
import com.ralnevan.insight.utils.ThrowableUtils;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EnsureReporter {

    /**
     * Settable report options; the static reporting paths never read these instance fields.
     */
    private List<String> filterList;
    private JSONObject extraData;
    private boolean once;
    private String threadName;
    private String tag;
    private String stackSummary;
    private String category;
    private String extraMessage;

    /**
     * The entry is built on the executor thread, so the thread name it records is that thread's
     * name, not the caller's. If getting or submitting to the executor throws, the report is
     * dropped without any log.
     */
    public static void reportEnsure(final Object unityObj, final Throwable throwable, final String stackSummary, final String category, final String extraMessage) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                boolean once = true;
                // Never assigned, so the map passed along is always null.
                Map extraMap = null;

                @Override
                public final void run() {
                    buildAndReport(unityObj, throwable, stackSummary, once, extraMap, category, extraMessage);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns without reporting when throwable is null, its top frame is null or its formatted
     * stack is empty.
     */
    private static void buildAndReport(final Object unityObj, final Throwable throwable, final String stackSummary, final boolean once, final Map<String, String> extraMap, final String category, final String extraMessage) {
        if (throwable == null) {
            return;
        }
        try {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            // An empty stack trace makes this index throw ArrayIndexOutOfBoundsException; the
            // catch below logs it and nothing is reported.
            StackTraceElement trace = stackTraceElements[0];
            if (trace == null) {
                return;
            }
            String stack = ThrowableUtils.getStackTraceString(throwable);
            if (TextUtils.isEmpty(stack)) {
                return;
            }
            ExceptionEntry exceptionInfoEntry = ExceptionEntry.create(trace, stack, stackSummary, Thread.currentThread().getName(), once, category, extraMessage);
            // Only reports tied to an object carry the details value, which is built from the
            // object, the throwable and every frame.
            if (unityObj != null) {
                exceptionInfoEntry.put(UnityPlayerActivity.adjustValue("0B080E041E150E0A1C311C040F0B3E09101F"),
                        ExceptionDetails.from(unityObj, throwable, stackTraceElements));
            }
            attachExtras(null, exceptionInfoEntry);
            // The entry is recorded locally before it is dispatched, and the summary is logged
            // last, only after both steps succeed.
            CrashRecorder.getInstance().record(CrashType.ENSURE, exceptionInfoEntry);
            EventDispatcher.dispatch(unityObj, exceptionInfoEntry);
            ApmLogger.log(UnityPlayerActivity.adjustValue("35020811011313200A0D151D15070E093852") + stackSummary);
        } catch (Throwable e) {
            ApmLogger.log(e);
            return;
        }
    }

    public static void reportThrowable(final Throwable throwable, final String stackSummary, final String extraMessage) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                boolean once = true;
                Map extraMap = null;

                @Override
                public final void run() {
                    // Uses a fixed category and no object, so the entry never gets the details
                    // value and dispatch receives a null object.
                    buildAndReport(null, throwable, stackSummary, once, null, UnityPlayerActivity.adjustValue("2B1E1E141C04290A063C150C020629021717"), extraMessage);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies each key and value of extraMap into a new JSONObject and stores it on the entry. A
     * null map returns before the entry is touched, so no extras key is added. A failing put is
     * ignored and leaves the entry unchanged from that point.
     */
    private static void attachExtras(final Map<String, String> extraMap, final ExceptionEntry entry) {
        try {
            final JSONObject jsonObject = new JSONObject();
            if (extraMap == null) {
                return;
            }
            for (String key : extraMap.keySet()) {
                jsonObject.put(key, extraMap.get(key));
            }

            entry.put(UnityPlayerActivity.adjustValue("0D051E15010C"), jsonObject);

        } catch (Throwable e) {
        }
    }

    /**
     * Reports the frames from index to the end, with frames[index] as the top frame. At least
     * index + 2 frames are needed: with index 5, a 6-frame array returns early, while a 7-frame
     * array reports frames 5 and 6.
     */
    private static void buildStackTraceReport(StackTraceElement[] stackTraceElements, int index, String stackSummary, String category, String extraMessage, Map extraMap) {
        try {
            if (stackTraceElements == null) {
                return;
            }
            if (stackTraceElements.length <= index + 1) {
                return;
            }

            StackTraceElement trace = stackTraceElements[index];
            if (trace == null) {
                return;
            }
            String logInfo = null;
            if (stackTraceElements != null && stackTraceElements.length > 0) {

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = index; i < stackTraceElements.length; ++i) {
                    StackTraceElement stackTraceElement = stackTraceElements[i];
                    ThrowableUtils.appendStackElement(stackTraceElement, stringBuilder);
                }
                logInfo = stringBuilder.toString();
            }
            if (TextUtils.isEmpty(logInfo)) {
                return;
            }
            // once is always true on this path; the thread name is again the executor thread's.
            ExceptionEntry exceptionInfoEntry = ExceptionEntry.create(trace, logInfo, stackSummary, Thread.currentThread().getName(), true, category, extraMessage);
            attachExtras(null, exceptionInfoEntry);
            CrashRecorder.getInstance().record(CrashType.ENSURE, exceptionInfoEntry);
            // There is no object here, so the entry goes through dispatchEntry rather than
            // dispatch.
            EventDispatcher.dispatchEntry(exceptionInfoEntry);
            ApmLogger.log(UnityPlayerActivity.adjustValue("350208110113133852") + stackSummary);
        } catch (Throwable e) {
            ApmLogger.log(e);
            return;
        }

    }

    public static void reportStackTrace(final StackTraceElement[] stackTraceElements, final String stackSummary, final String category) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                // Frames 0 to 4 of the given array are left out of the report.
                int index = 5;
                Map extraMap = null;

                @Override
                public final void run() {
                    // The caller supplies the category, but the extra message is a fixed value.
                    buildStackTraceReport(stackTraceElements, index, stackSummary, category, UnityPlayerActivity.adjustValue("0D1F1F0431041F06171E04040E003E0A0A1C07040213"), null);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stores the list reference as given; getFilterList returns that same reference.
     */
    public final void setFilterList(List<String> filterList) {
        this.filterList = filterList;
    }

    public final void setExtraData(JSONObject extra) {
        this.extraData = extra;
    }

    public final void setOnce(boolean once) {
        this.once = once;
    }

    public final JSONObject getExtraData() {
        return this.extraData;
    }

    public final void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public final String getThreadName() {
        return this.threadName;
    }

    public final void setStackSummary(String stackSummary) {
        this.stackSummary = stackSummary;
    }

    public final String getStackSummary() {
        return this.stackSummary;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setExtraMessage(String message) {
        this.extraMessage = message;
    }

    public final String getExtraMessage() {
        return this.extraMessage;
    }

    public final List<String> getFilterList() {
        return filterList;
    }
}
