/*
 * A shake condition for ShakeManager, which reads strength and time and updates shakeStart; a
 * subclass supplies onShake.
 */
package com.mbridge.msdk.shake;

/**
 * A shake to wait for: onShake runs once the acceleration has stayed at the strength (m/s²
 * beyond gravity) for the time (ms).
 */
public abstract class ShakeTask {
    final int strength;
    /**
     * Milliseconds, compared with sensor timestamps.
     */
    final int time;
    /**
     * Sensor time (ms) the current shake began, or -1 when none is going on.
     */
    long shakeStart = -1;

    public ShakeTask(int strength, int time) {
        this.strength = strength;
        this.time = time;
    }

    public abstract void onShake();
}
