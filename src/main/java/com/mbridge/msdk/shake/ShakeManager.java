/*
 * Shares one accelerometer listener among registered shake tasks: the first register turns it on,
 * and the unregister that empties the list turns it off. Each reading becomes a strength beyond
 * gravity and is checked against every task. Each task keeps its own start time and fires once its
 * threshold has held for its time.
 */
package com.mbridge.msdk.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mbridge.msdk.foundation.controller.SDKController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the accelerometer while shake tasks are registered and runs a task's onShake when a
 * shake has lasted as long and as strong as the task asks.
 */
public final class ShakeManager implements SensorEventListener {
    private static final ShakeManager INSTANCE = new ShakeManager();
    /**
     * Copy-on-write, so onSensorChanged can iterate while tasks are added or removed, even from
     * inside onShake.
     */
    private final List<ShakeTask> tasks = new CopyOnWriteArrayList<>();

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    private SensorManager sensorManager() {
        return (SensorManager) SDKController.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized void register(ShakeTask task) {
        if (task == null || tasks.contains(task)) {
            return;
        }
        // Clears any half-counted shake left from an earlier registration.
        task.shakeStart = -1;
        tasks.add(task);
        if (tasks.size() == 1) {
            SensorManager manager = sensorManager();
            manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public synchronized void unregister(ShakeTask task) {
        if (tasks.remove(task) && tasks.isEmpty()) {
            sensorManager().unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: a device at rest reads about 9.81 in total, giving a strength near 0; a total
        // of 19.81 gives about 10.
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // Sensor timestamps are nanoseconds; dividing gives milliseconds to compare with the
        // task's time.
        long now = event.timestamp / 1000000L;
        for (ShakeTask task : tasks) {
            if (strength < task.strength) {
                task.shakeStart = -1;
            } else if (task.shakeStart < 0) {
                task.shakeStart = now;
            }
            // Example: with strength 5 and time 300, strong readings from 1000 ms fire at the
            // first reading at 1300 ms or later; one weaker reading in between restarts the count.
            if (task.shakeStart >= 0 && now - task.shakeStart >= task.time) {
                task.shakeStart = -1;
                task.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
