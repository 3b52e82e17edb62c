/*
 * Checks that screen on and off broadcasts, and the device lock state, reach a started session
 * through the object from j.b(), and only when the combined state changes. The monitor is handed a
 * host context through a(host). Broadcasts are delivered on the main looper, so each send is
 * followed by idling that looper before the flag is read through d().a(). The second session,
 * which also has b() called on it, must never see the change.
 */
package com.iab.omid.library.applovin.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.applovin.adsession.a;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {

    /**
     * Intent actions for the two broadcasts, built from encoded values.
     */
    private static final String ON = UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222728");
    private static final String OFF = UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222F");

    @Test
    public void screenAndLockChangesReachActiveSessionsOnlyOnChange() {
        final Application app = RuntimeEnvironment.getApplication();
        final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The host's context answers the service name the monitor asks for.
        Context host = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return UnityPlayerActivity.adjustValue("051514061B001501").equals(name) ? keyguard : super.getSystemService(name);
            }
        };
        a session = new a();
        session.a();
        a finished = new a();
        finished.a();
        finished.b();
        // Registration comes after both sessions are set up and before the first broadcast is
        // sent.
        j.b().a(host);

        app.sendBroadcast(new Intent(ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.d().a());
        assertFalse(finished.d().a());

        // The same state again is no change, so the publisher is not told.
        session.d().b(false);
        app.sendBroadcast(new Intent(ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.d().a());

        // Locked while the screen is off keeps the combined state true.
        session.d().b(true);
        shadowOf(keyguard).setIsDeviceLocked(true);
        // The no-argument call pushes a lock change on its own: after the unlock below, it alone
        // flips the session's flag to false with no broadcast.
        j.b().a();
        app.sendBroadcast(new Intent(OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.d().a());

        shadowOf(keyguard).setIsDeviceLocked(false);
        j.b().a();
        assertFalse(session.d().a());
        session.b();
    }
}
