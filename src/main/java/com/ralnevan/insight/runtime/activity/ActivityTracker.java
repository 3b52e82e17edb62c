/*
 * Registers one set of activity lifecycle callbacks on the application. From them it keeps the
 * last activity name and wall-clock time for each of create, start, resume, pause and stop, the
 * lists of activities created and destroyed, and a capped, reused log of event records. Resume and
 * pause keep a count of resumed activities, which drives the session flag, the background start
 * time and the stored launch type. Launch type, last resume time and the foreground and
 * saved-state flags are static, while the rest lives on the singleton from getInstance. toJson and
 * getRecordsJson turn this state into JSON.
 */
package com.ralnevan.insight.runtime.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralnevan.insight.InternalContextProvider;
import com.ralnevan.insight.util.DateUtils;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker {
    /**
     * Launch type codes. getLaunchType reports FIRST_LAUNCH as COLD_LAUNCH once enable() has been
     * called.
     */
    private static final int FIRST_LAUNCH = 1;
    private static final int COLD_LAUNCH = 2;
    private static final int HOT_LAUNCH = 3;
    private static final int WARM_LAUNCH = 4;

    /**
     * True until the first resume that finds no active session; that resume sets launchType to
     * FIRST_LAUNCH and records lastResumeTime.
     */
    private static boolean firstResume = true;
    private static int launchType = FIRST_LAUNCH;
    /**
     * Set only by enable() and read only by getLaunchType.
     */
    private static boolean started;

    /**
     * Set by each onActivityCreated from whether a saved-state bundle was passed. A later resume
     * reads it to choose between WARM_LAUNCH and starting a session.
     */
    private static boolean hasSavedInstanceState;
    /**
     * Set to true on create, and set to false when a pause brings the resumed count to zero or
     * below.
     */
    private static boolean inForeground;
    /**
     * Wall-clock milliseconds of the last resume that set a launch type, or -1 before any such
     * resume.
     */
    private static long lastResumeTime = -1;

    private static volatile ActivityTracker instance;

    private Application application;
    private Context context;

    private String createdName;
    private long createdTime;
    private String startedName;
    private long startedTime;
    private String resumedName;
    private long resumedTime;
    private String pausedName;
    private long pausedTime;
    private String stoppedName;
    private long stoppedTime;

    /**
     * Parallel lists: index i of the names matches index i of the times, and every change touches
     * both at the same index to keep that pairing.
     */
    private List<String> createdNames = new ArrayList<>();
    private List<Long> createdTimes = new ArrayList<>();
    private List<String> destroyedNames = new ArrayList<>();
    private List<Long> destroyedTimes = new ArrayList<>();

    /**
     * Oldest-first event log that never grows past maxRecords entries.
     */
    private LinkedList<ActivityRecord> records = new LinkedList<>();
    private int maxRecords = 50;

    private boolean sessionActive = false;
    /**
     * SystemClock uptime of the last pause that left no activity resumed, or -1 before that.
     */
    private long backgroundSince = -1;
    /**
     * Resumes minus pauses. A pause clamps it back to zero if it goes negative.
     */
    private int resumedCount;

    private ActivityTracker(Application application) {
        this.context = application;
        this.application = application;

        try {
            // Without an application no callbacks are registered, so every tracked field keeps its
            // initial value.
            if (application == null) {
                return;
            }

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                    createdName = activity.getClass().getName();
                    createdTime = System.currentTimeMillis();
                    hasSavedInstanceState = savedInstanceState != null;
                    inForeground = true;
                    createdNames.add(createdName);
                    createdTimes.add(createdTime);

                    try {
                        String eventType = UnityPlayerActivity.adjustValue("011E2E130B001300");
                        // Once the list holds maxRecords entries, the oldest record is taken from
                        // the head, moved to the tail and overwritten below, so the size stays at
                        // 50. Below the cap a new record is appended instead. Every callback
                        // repeats these steps.
                        ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                        if (record != null) {
                            records.add(record);
                        }
                        if (record == null) {
                            record = new ActivityRecord(createdName, eventType, createdTime);
                            records.add(record);
                        }
                        record.eventType = eventType;
                        record.activityName = createdName;
                        record.time = createdTime;
                    } catch (Throwable th) {
                    }
                }

                @Override
                public final void onActivityStarted(final Activity activity) {
                    startedName = activity.getClass().getName();
                    startedTime = System.currentTimeMillis();

                    try {
                        String eventType = UnityPlayerActivity.adjustValue("011E3E150F1313");
                        ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                        if (record != null) {
                            records.add(record);
                        }
                        if (record == null) {
                            record = new ActivityRecord(startedName, eventType, startedTime);
                            records.add(record);
                        }
                        record.eventType = eventType;
                        record.activityName = startedName;
                        record.time = startedTime;
                    } catch (Throwable th) {
                    }
                }

                @Override
                public final void onActivityResumed(final Activity activity) {
                    resumedName = activity.getClass().getName();
                    resumedTime = System.currentTimeMillis();
                    // The count is raised before the checks below, so a resume that returns early
                    // still adds to the count that onActivityPaused lowers.
                    resumedCount++;

                    // Only resumes while no session is active go through these checks. Once
                    // sessionActive is true, every resume is recorded.
                    if (!sessionActive) {
                        if (firstResume) {
                            firstResume = false;
                            launchType = FIRST_LAUNCH;
                            lastResumeTime = resumedTime;
                        }
                        // On the very first resume pausedName is still null, so the method returns
                        // here after setting FIRST_LAUNCH, leaving sessionActive false and adding
                        // no record. A later resume of a class other than the last paused one also
                        // returns here with launchType unchanged.
                        if (!resumedName.equals(pausedName)) {
                            return;
                        }
                        // When the same class as the last paused one resumes, still being in the
                        // foreground without saved state gives WARM_LAUNCH, and having gone to the
                        // background gives HOT_LAUNCH. Both cases return with no record. Only the
                        // case of being in the foreground with saved state falls through and
                        // starts the session.
                        if (inForeground && !hasSavedInstanceState) {
                            launchType = WARM_LAUNCH;
                            lastResumeTime = resumedTime;
                            return;
                        }
                        if (!inForeground) {
                            launchType = HOT_LAUNCH;
                            lastResumeTime = resumedTime;
                            return;
                        }
                    }

                    sessionActive = true;
                    try {
                        String eventType = UnityPlayerActivity.adjustValue("011E3F041D140A00");
                        ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                        if (record != null) {
                            records.add(record);
                        }
                        if (record == null) {
                            record = new ActivityRecord(resumedName, eventType, resumedTime);
                            records.add(record);
                        }
                        record.eventType = eventType;
                        record.activityName = resumedName;
                        record.time = resumedTime;
                    } catch (Throwable th) {
                    }
                }

                @Override
                public final void onActivityPaused(final Activity activity) {
                    pausedName = activity.getClass().getName();
                    pausedTime = System.currentTimeMillis();
                    resumedCount--;

                    // When the last resumed activity pauses, the session ends and the background
                    // clock starts; getBackgroundDuration measures from that clock.
                    if (resumedCount == 0) {
                        sessionActive = false;
                        inForeground = false;
                        backgroundSince = SystemClock.uptimeMillis();
                    } else if (resumedCount < 0) {
                        resumedCount = 0;
                        sessionActive = false;
                        inForeground = false;
                        backgroundSince = SystemClock.uptimeMillis();
                    }

                                            try {
                            String eventType = UnityPlayerActivity.adjustValue("011E3D001B1202");
                            ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                            if (record != null) {
                                records.add(record);
                            }
                            if (record == null) {
                                record = new ActivityRecord(pausedName, eventType, pausedTime);
                                records.add(record);
                            }
                            record.eventType = eventType;
                            record.activityName = pausedName;
                            record.time = pausedTime;
                        } catch (Throwable th) {
                        }
                    }

                @Override
                public final void onActivityStopped(final Activity activity) {
                    stoppedName = activity.getClass().getName();
                    stoppedTime = System.currentTimeMillis();

                    try {
                        String eventType = UnityPlayerActivity.adjustValue("011E3E150111");
                        ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                        if (record != null) {
                            records.add(record);
                        }
                        if (record == null) {
                            record = new ActivityRecord(stoppedName, eventType, stoppedTime);
                            records.add(record);
                        }
                        record.eventType = eventType;
                        record.activityName = stoppedName;
                        record.time = stoppedTime;
                    } catch (Throwable th) {
                    }
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    String className = activity.getClass().getName();
                    // Removes only the first created entry with this class name, from both lists
                    // at the same index, so several instances of one class are removed one per
                    // destroy.
                    int indexOf = createdNames.indexOf(className);
                    if (indexOf >= 0 && indexOf < createdNames.size()) {
                        createdNames.remove(indexOf);
                        createdTimes.remove(indexOf);
                    }

                    // Destroyed entries are only ever appended here, never trimmed.
                    destroyedNames.add(className);
                    long currentTime = System.currentTimeMillis();
                    destroyedTimes.add(currentTime);
                    try {
                        String eventType = UnityPlayerActivity.adjustValue("011E29041D15150A0B");
                        ActivityRecord record = records.size() >= maxRecords ? records.poll() : null;
                        if (record != null) {
                            records.add(record);
                        }
                        if (record == null) {
                            record = new ActivityRecord(className, eventType, currentTime);
                            records.add(record);
                        }
                        record.eventType = eventType;
                        record.activityName = className;
                        record.time = currentTime;
                    } catch (Throwable th) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public static void enable() {
        started = true;
    }

    /**
     * Reports FIRST_LAUNCH as COLD_LAUNCH once enable() has run, and returns WARM_LAUNCH and
     * HOT_LAUNCH as stored.
     */
    public static int getLaunchType() {
        return launchType == FIRST_LAUNCH ? (started ? COLD_LAUNCH : FIRST_LAUNCH) : launchType;
    }

    public static long getLastResumeTime() {
        return lastResumeTime;
    }

    /**
     * Creates the instance lazily with a double check under the class lock. The volatile field
     * makes the finished instance visible to other threads.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker(InternalContextProvider.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * A JSONException on either put is ignored, so the object may hold only the key put before the
     * failure.
     */
    private static JSONObject buildEntry(String name, long timestamp) {
        JSONObject object = new JSONObject();
        try {
            object.put(UnityPlayerActivity.adjustValue("00110004"), name);
            object.put(UnityPlayerActivity.adjustValue("1A190004"), timestamp);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Pairs names with times by index. The first Throwable stops the loop, and the entries built
     * so far are returned.
     */
    private JSONArray createdActivitiesJson() {
        JSONArray array = new JSONArray();
        if (createdNames == null || createdNames.isEmpty()) {
            return array;
        }
        for (int i = 0; i < createdNames.size(); i++) {
            try {
                array.put(buildEntry(createdNames.get(i), createdTimes.get(i)));
            } catch (Throwable ignored) {
                break;
            }
        }
        return array;
    }

    private JSONArray destroyedActivitiesJson() {
        JSONArray array = new JSONArray();
        if (destroyedNames == null || destroyedNames.isEmpty()) {
            return array;
        }
        for (int i = 0; i < destroyedNames.size(); i++) {
            try {
                array.put(buildEntry(destroyedNames.get(i), destroyedTimes.get(i)));
            } catch (Throwable ignored) {
                break;
            }
        }
        return array;
    }

    /**
     * Uptime elapsed since no activity stayed resumed. Before any such pause backgroundSince is
     * -1, so at uptime 10000 the result is 10001.
     */
    public final long getBackgroundDuration() {
        return SystemClock.uptimeMillis() - backgroundSince;
    }

    public final boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Gives the last activity seen for each of the five events plus the created and destroyed
     * lists. An event that never happened passes a null name and time 0 to buildEntry. A
     * JSONException skips the remaining puts and returns what was already added.
     */
    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(UnityPlayerActivity.adjustValue("02111E1531021500131A1532000D150E131B1A09"), buildEntry(createdName, createdTime));
            object.put(UnityPlayerActivity.adjustValue("02111E1531121304001A2F0C021A08110C0617"), buildEntry(startedName, startedTime));
            object.put(UnityPlayerActivity.adjustValue("02111E153113021607031532000D150E131B1A09"), buildEntry(resumedName, resumedTime));
            object.put(UnityPlayerActivity.adjustValue("02111E1531110610010B2F0C021A08110C0617"), buildEntry(pausedName, pausedTime));
            object.put(UnityPlayerActivity.adjustValue("02111E153112130A0231110E1507170E110B"), buildEntry(stoppedName, stoppedTime));
            object.put(UnityPlayerActivity.adjustValue("0F1C04170B3E06060607060415070414"), createdActivitiesJson());
            object.put(UnityPlayerActivity.adjustValue("081903081D093804111A191B081A080216"), destroyedActivitiesJson());
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Returns the text "null", not a null reference, when no activity has been resumed yet.
     */
    public final String getResumedName() {
        return String.valueOf(resumedName);
    }

    /**
     * Copies the list before iterating, so the loop runs over a fixed snapshot. Entries come
     * oldest first, each as its toString text.
     */
    public final JSONArray getRecordsJson() {
        JSONArray array = new JSONArray();
        for (ActivityRecord record : new ArrayList<>(records)) {
            array.put(record.toString());
        }
        return array;
    }

    /**
     * One mutable entry of the event log; the callbacks overwrite its fields in place when it is
     * reused.
     */
    static final class ActivityRecord {
        String activityName;
        String eventType;
        long time;

        ActivityRecord(String activityName, String eventType, long time) {
            this.eventType = eventType;
            this.time = time;
            this.activityName = activityName;
        }

        @Override
        public final String toString() {
            // Formats the time with DateUtils's date format, then appends the adjustValue string,
            // the activity name, a space and the event type.
            return DateUtils.getDateFormat().format(new Date(time)) + UnityPlayerActivity.adjustValue("4E4A4D") + activityName + " " + eventType;
        }
    }
}
