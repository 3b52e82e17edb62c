/*
 * Replays activity lifecycles through Robolectric to check ActivityTracker's launch-type codes,
 * its JSON summary and its bounded record list. setUp clears the tracker singleton by reflection
 * and reinitialises the SDK, so each test sees only its own activities. The launch type is read
 * straight after the lifecycle step that sets it, because every later sequence changes it.
 */
package com.ralnevan.insight.runtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.ralnevan.insight.Npth;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    /**
     * Public and static so that Robolectric can build it by class.
     */
    public static class MainActivity extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        // Each test has a new application: the tracker made for an earlier one is dropped.
        Field instance = ActivityTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Npth.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tracksTheLifecycleAndTheLaunchTypes() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // As pinned by these asserts, the launch types are plain ints: 1 for the first resume
        // after init, 2 once enable runs, 3 for a return from the background, 4 for a new creation
        // without saved state.
        assertEquals(1, ActivityTracker.getLaunchType());
        ActivityTracker.enable();
        assertEquals(2, ActivityTracker.getLaunchType());
        // The first activity is taken through its whole lifecycle before the JSON and the records
        // are read.
        first.pause().stop().destroy();

        ActivityTracker tracker = ActivityTracker.getInstance();
        JSONObject json = tracker.toJson();
        String name = MainActivity.class.getName();
        assertEquals(name, json.getJSONObject(UnityPlayerActivity.adjustValue("02111E1531110610010B2F0C021A08110C0617"))
                .getString(UnityPlayerActivity.adjustValue("00110004")));
        assertEquals(0, json.getJSONArray(UnityPlayerActivity.adjustValue("0F1C04170B3E06060607060415070414")).length());
        assertEquals(1, json.getJSONArray(UnityPlayerActivity.adjustValue("081903081D093804111A191B081A080216")).length());
        JSONArray records = tracker.getRecordsJson();
        // The first activity's lifecycle left five records. Each ends with the class name, a space
        // and an event word, and index 4 is the latest.
        assertEquals(5, records.length());
        assertTrue(records.getString(4).endsWith(name + " " + UnityPlayerActivity.adjustValue("011E29041D15150A0B")));

        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity.pause().stop();
        // Back from the background with no activity created: hot.
        activity.start().resume();
        assertEquals(3, ActivityTracker.getLaunchType());
        activity.pause().stop().destroy();

        // Created again without saved state: warm.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        assertEquals(4, ActivityTracker.getLaunchType());
        // A warm launch without saved state does not open a session.
        assertFalse(ActivityTracker.getInstance().isSessionActive());
        again.pause().stop().destroy();

        // Created with saved state: the resume opens a session.
        Robolectric.buildActivity(MainActivity.class).create(new Bundle()).start().resume();
        assertTrue(ActivityTracker.getInstance().isSessionActive());
    }

    // Starts no resume, so the launch type checked above is left alone.
    @Test
    public void keepsAtMostFiftyRecords() throws Exception {
        // Thirty create-and-start pairs give sixty events, more than the cap, so the list is full.
        for (int i = 0; i < 30; i++) {
            Robolectric.buildActivity(MainActivity.class).create().start();
        }
        JSONArray records = ActivityTracker.getInstance().getRecordsJson();
        // The list holds the fifty newest records, and index 49 comes from the final start call.
        assertEquals(50, records.length());
        assertTrue(records.getString(49).endsWith(UnityPlayerActivity.adjustValue("011E3E150F1313")));
    }
}
