/*
 * Checks that f.a(view, purpose, id) keeps one entry per view in the order added, that c(view)
 * removes an entry and b() clears all of them, and that bad ids and a null view throw
 * IllegalArgumentException and leave the list empty.
 */
package com.iab.omid.library.bytedance2.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.View;

import com.iab.omid.library.bytedance2.adsession.FriendlyObstructionPurpose;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendlyObstructionRegistryTest {

    private static final String ID = UnityPlayerActivity.adjustValue("302B0C4C14204A3F4243494D3C4545");

    @Test
    public void registersEachViewOnceAndRemovesIt() {
        f registry = new f();
        View view = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        // Adding the same view again with another purpose does not create a second entry, which is
        // why the count below is 2. Each entry's view is read back through c().get().
        registry.a(view, FriendlyObstructionPurpose.OTHER, ID);
        registry.a(view, FriendlyObstructionPurpose.HIDDEN, null);
        registry.a(other, FriendlyObstructionPurpose.CONTROLS, null);
        assertEquals(2, registry.a().size());
        assertSame(view, registry.a().get(0).c().get());

        registry.c(view);
        assertEquals(1, registry.a().size());
        assertSame(other, registry.a().get(0).c().get());
        registry.b();
        assertEquals(0, registry.a().size());
    }

    @Test
    public void rejectsNullViewsAndBadIds() {
        f registry = new f();
        View view = new View(RuntimeEnvironment.getApplication());
        // An id of 51 characters and one of the wrong form must both be rejected. fail(id) names
        // any id that slipped through.
        String tooLong = new String(new char[51]).replace('\0', '0');
        for (String id : new String[]{tooLong, "not-an-id"}) {
            try {
                registry.a(view, FriendlyObstructionPurpose.OTHER, id);
                fail(id);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            registry.c(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Failed calls leave nothing registered.
        assertEquals(0, registry.a().size());
    }
}
