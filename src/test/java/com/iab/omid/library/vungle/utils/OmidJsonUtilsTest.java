/*
 * Builds JSON view-state trees with OmidJsonUtils and checks areEquivalent. The tests expect it to
 * compare size, the not-detected mark, session-state values, the flag, the string id and child
 * arrays. view() makes one node: a rectangle at 0,0 with the given width and a height of 50,
 * optionally marked not detected, whose session state holds the given strings. Children are added
 * with appendToArray, and equivalence is expected to compare them as well.
 */
package com.iab.omid.library.vungle.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iab.omid.library.vungle.adsession.OutputDeviceStatus;
import com.iab.omid.library.vungle.internal.SessionMetrics;
import com.iab.omid.library.vungle.walking.state.SessionStateSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OmidJsonUtilsTest {

    /**
     * Every node gets the same metrics, so two nodes can differ only in width, the detection mark
     * and the value list.
     */
    private static JSONObject view(int width, boolean notDetected, String... values) {
        JSONObject json = OmidJsonUtils.createRectangle(0, 0, width, 50);
        if (notDetected) {
            OmidJsonUtils.putNotDetected(json, OutputDeviceStatus.NOT_DETECTED);
        }
        OmidJsonUtils.putSessionState(json, new SessionStateSource() {
            @Override
            public SessionMetrics getMetrics() {
                return new SessionMetrics("label", "category", "detail");
            }

            @Override
            public Iterable<String> getValues() {
                return Arrays.asList(values);
            }
        });
        return json;
    }

    @Test
    public void buildsAndComparesViewStates() {
        // Two trees built by the same steps, including a child with no values, must compare equal.
        JSONObject root = view(100, true, "a");
        OmidJsonUtils.appendToArray(root, view(40, false));
        OmidJsonUtils.appendToArray(root, view(60, false, "b"));
        JSONObject same = view(100, true, "a");
        OmidJsonUtils.appendToArray(same, view(40, false));
        OmidJsonUtils.appendToArray(same, view(60, false, "b"));
        assertTrue(OmidJsonUtils.areEquivalent(root, same));
    }

    @Test
    public void anyDifferenceBreaksEquivalence() {
        JSONObject base = view(100, false, "a");
        // Two nulls are equivalent, but null against a tree is not.
        assertTrue(OmidJsonUtils.areEquivalent(null, null));
        assertFalse(OmidJsonUtils.areEquivalent(base, null));
        assertFalse(OmidJsonUtils.areEquivalent(base, view(101, false, "a")));
        assertFalse(OmidJsonUtils.areEquivalent(base, view(100, true, "a")));
        // Value lists must match in content and in length: a changed value and an extra value both
        // break equivalence.
        assertFalse(OmidJsonUtils.areEquivalent(base, view(100, false, "c")));
        assertFalse(OmidJsonUtils.areEquivalent(base, view(100, false, "a", "c")));

        JSONObject flagged = view(100, false, "a");
        OmidJsonUtils.putFlag(flagged, true);
        assertFalse(OmidJsonUtils.areEquivalent(base, flagged));
        JSONObject named = view(100, false, "a");
        OmidJsonUtils.putString(named, "id");
        assertFalse(OmidJsonUtils.areEquivalent(base, named));

        // A false flag equals a missing one.
        OmidJsonUtils.putFlag(base, false);
        assertTrue(OmidJsonUtils.areEquivalent(base, view(100, false, "a")));

        // A node with a child differs from one without, and children are compared too, so widths
        // 40 and 41 differ.
        JSONObject nested = view(100, false, "a");
        OmidJsonUtils.appendToArray(nested, view(40, false));
        assertFalse(OmidJsonUtils.areEquivalent(base, nested));
        JSONObject otherChild = view(100, false, "a");
        OmidJsonUtils.appendToArray(otherChild, view(41, false));
        assertFalse(OmidJsonUtils.areEquivalent(nested, otherChild));
    }
}
