/*
 * Listens to one sensor between start and stop and counts strong readings: shake mode takes
 * acceleration minus gravity, twist mode adds up the largest gyroscope axis over time. Each
 * reading goes first to the sensor listener, then counts toward the limit. Reaching the limit
 * resets the counters and calls both trigger listeners with the type.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONObject;

/**
 * The motion interaction of a template widget: type 1 is a shake (the accelerometer's force above
 * the threshold, limit times), type 2 a twist (the gyroscope's turn above the angle, in degrees).
 * When met it tells its listeners with the type. Raw sensor values also go to the sensor listener.
 */
public class AnimationController implements SensorEventListener {
    /** Told when the interaction is met, with its type. */
    public interface AnimationListener {
        void onTrigger(int index);
    }

    /** The same, for callers that name it a trigger listener. */
    public interface TriggerListener {
        void onTrigger(int type);
    }

    /** Told of each sensor reading. */
    public interface SensorListener {
        void onSensorChanged(float x, float y, float z);
    }

    private final Context context;
    private final int type;
    private JSONObject config;
    private JSONObject secondaryConfig;
    /**
     * Shake force above gravity, in m/s², that a reading needs to count.
     */
    private float threshold = 15f;
    private int limit = 1;
    private float angleThreshold = 30f;
    private int secondaryLimit = 1;
    private int angleUnit;
    private int interactionType;
    private int playMode;
    private Object interactionConfig;
    private JSONObject interactionExtra;
    private AnimationListener listener;
    private TriggerListener triggerListener;
    private SensorListener sensorListener;
    private boolean running;
    /**
     * Qualifying readings since start or the last trigger.
     */
    private int count;
    /**
     * Turn added up since start or the last trigger; it never shrinks between them.
     */
    private float angle;
    /**
     * Zero means no earlier gyroscope reading, so the first one only records its time.
     */
    private long lastTimestamp;

    public AnimationController(Context context, int type, JSONObject config) {
        this.context = context;
        this.type = type;
        this.config = config;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setSensitivity(float sensitivity) {
        // A value of zero or below is ignored, unlike setThreshold, which takes any value.
        if (sensitivity > 0) {
            this.threshold = sensitivity;
        }
    }

    public void setLimit(int limit) {
        // A limit under one is raised to one, so one strong reading is always enough at the least.
        this.limit = Math.max(1, limit);
    }

    public void setSecondaryThreshold(float threshold) {
        this.angleThreshold = threshold;
    }

    public void setAngleThreshold(float angle) {
        if (angle > 0) {
            this.angleThreshold = angle;
        }
    }

    public void setSecondaryLimit(int limit) {
        this.secondaryLimit = Math.max(1, limit);
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void setPrimaryConfig(JSONObject config) {
        this.config = config;
    }

    public void setSecondaryConfig(JSONObject config) {
        this.secondaryConfig = config;
    }

    /** 0: angles in degrees; otherwise the readings are turned from radians. */
    public void setAngleUnit(int angleUnit) {
        this.angleUnit = angleUnit;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setInteractionConfig(Object interactionConfig) {
        this.interactionConfig = interactionConfig;
    }

    public void setInteractionExtra(JSONObject interactionExtra) {
        this.interactionExtra = interactionExtra;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    public void setSensorListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    public boolean isRunning() {
        return running;
    }

    /** Listens to the sensor of its type (accelerometer or gyroscope). */
    public void start() {
        // A second start while running is ignored, so the counters are not reset mid-run.
        if (running || context == null) {
            return;
        }
        // Set even when the device has no such sensor, in which case no readings arrive.
        running = true;
        count = 0;
        angle = 0;
        lastTimestamp = 0;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            // Type 2 picks the gyroscope; any other type picks the accelerometer.
            Sensor sensor = manager.getDefaultSensor(type == 2 ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        // Unregisters this listener from all sensors; it is harmless when start never registered.
        running = false;
        if (context != null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                manager.unregisterListener(this);
            }
        }
    }

    public void pause() {
        stop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops readings queued after stop and any with fewer than three values.
        if (!running || event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (sensorListener != null) {
            sensorListener.onSensorChanged(x, y, z);
        }
        if (type == 2) {
            if (lastTimestamp != 0) {
                // Timestamps are in nanoseconds: readings 20,000,000 ns apart give 0.02 s.
                float seconds = (event.timestamp - lastTimestamp) / 1e9f;
                float turn = Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) * seconds;
                // With angleUnit 0 the turn is converted to degrees: 3 rad/s over 0.02 s is 0.06,
                // about 3.44 degrees; any other unit adds 0.06 unchanged.
                angle += angleUnit == 0 ? (float) Math.toDegrees(turn) : turn;
            }
            lastTimestamp = event.timestamp;
            // Once angle reaches the threshold it stays there until a trigger, so with
            // secondaryLimit 2 the next reading fires.
            if (angle >= angleThreshold && ++count >= secondaryLimit) {
                trigger(2);
            }
        } else {
            // Magnitude minus standard gravity: (0, 0, 25) gives about 15.19, which passes the
            // default 15; a device at rest gives about 0.
            double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
            // Weak readings do not reset count, so with limit 3 the third strong reading fires
            // even if weak ones come between.
            if (force >= threshold && ++count >= limit) {
                trigger(1);
            }
        }
    }

    /**
     * Resets count and angle but not lastTimestamp, so the turn keeps adding up from the last
     * reading.
     */
    private void trigger(int index) {
        count = 0;
        angle = 0;
        if (listener != null) {
            listener.onTrigger(index);
        }
        if (triggerListener != null) {
            triggerListener.onTrigger(index);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
