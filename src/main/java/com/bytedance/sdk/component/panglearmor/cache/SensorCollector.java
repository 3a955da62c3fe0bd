/*
 * Takes one accelerometer reading and one magnetometer reading per round. On a pool task it turns
 * them into orientation stats, stores them as a record, and builds a JSON snapshot. The snapshot
 * combines those stats with histograms over stored records and with network and SIM state, and
 * goes to the registered callback. The single instance keeps the sensor handles and six one-slot
 * buffers, which the sensor callback and the pool task share. Each round starts with
 * startListening and ends by unregistering, clearing the buffers and resetting registered.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.panglearmor.ContextProvider;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorCollector implements SensorEventListener {

    /**
     * Receives the snapshot built in processWindow. The argument is null when any step of building
     * it threw.
     */
    public interface SensorCallback {
        void onDataReady(JSONObject data);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile SensorCollector instance;
    /**
     * Null when the device has no such sensor or the lookup threw. startListening then refuses to
     * register.
     */
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Set once a round's task is scheduled so later events cannot schedule a second one. Only a
     * successful startListening resets it to false.
     */
    private volatile boolean processing = false;
    private volatile SensorCallback callback;

    // 样本窗口（每轮批处理）
    private final List<Float> accelX = new ArrayList<>(1);
    /**
     * Each axis list holds at most one value. The X, Y and Z lists stay in step because
     * onSensorChanged appends to them together and clearBuffers empties them together.
     */
    private final List<Float> accelY = new ArrayList<>(1);
    private final List<Float> accelZ = new ArrayList<>(1);
    private final List<Float> magX   = new ArrayList<>(1);
    private final List<Float> magY   = new ArrayList<>(1);
    private final List<Float> magZ   = new ArrayList<>(1);
    /**
     * Epoch milliseconds of the last uploadSamples call; stays 0 until the first upload.
     */
    private long lastSampleTime = 0;
    /**
     * True only from a successful registration until the round ends in the pool task or is
     * abandoned.
     */
    private volatile boolean registered = false;
    /**
     * Counts every event since the last stopListening, which swaps in a fresh counter instead of
     * resetting this one.
     */
    private volatile AtomicInteger eventCounter = new AtomicInteger(0);

    /**
     * Bit flags that are OR-ed together. For example, both sensors missing gives 2 | 16 = 18.
     */
    private final int STATUS_OK = 0;
    private final int STATUS_NO_SERVICE = 1;
    private final int STATUS_NO_ACCEL = 1 << 1;
    private final int STATUS_NO_MAGNET = 1 << 4;
    private final int STATUS_REGISTER_FAILED = 1 << 5;
    private volatile int errorFlags = STATUS_OK;

    /**
     * Looks up the default sensors once and caches them for the life of the instance. Any
     * exception is swallowed and leaves the fields null.
     */
    private SensorCollector() {
        SensorManager tempManager = (SensorManager) ContextProvider.getContext().getApplicationContext()
                .getSystemService(decrypt_string.decrypt(new int[]{25172, 39, 49, 58, 39, 59, 38}));
        if (tempManager != null) {
            try {
                accelerometer = tempManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetometer = tempManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Checks the field outside the lock and again inside it, so only one thread constructs the
     * instance.
     */
    public static SensorCollector getInstance() {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                if (instance == null) instance = new SensorCollector();
            }
        }
        return instance;
    }

    public void setCallback(SensorCallback cb) { this.callback = cb; }

    /**
     * Returns true only when this call registered both listeners. Clearing errorFlags first makes
     * the flags describe the latest attempt only.
     */
    public synchronized boolean startListening() {
        LogUtils.debug(decrypt_string.decrypt(new int[]{12772, 172, 165, 182, 168, 171, 163}), decrypt_string.decrypt(new int[]{40331, 249, 238, 236, 226, 248, 255, 238, 249, 216, 238, 229, 248, 228, 249, 248, 171, 238, 229, 255, 238, 249, 165, 165, 165}));
        errorFlags = STATUS_OK;
        if (registered) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{22028, 68, 77, 94, 64, 67, 75}), decrypt_string.decrypt(new int[]{16895, 140, 154, 145, 140, 144, 141, 140, 223, 158, 141, 154, 223, 141, 138, 145, 145, 150, 145, 152, 211, 223, 145, 144, 139, 223, 141, 154, 152, 150, 140, 139, 154, 141, 223, 158, 152, 158, 150, 145}));
            return false;
        }
        // Reached only when registered is false, so returning it here yields false with the
        // missing-sensor bits set.
        if (accelerometer == null || magnetometer == null) {
            errorFlags |= (accelerometer == null ? STATUS_NO_ACCEL : STATUS_OK);
            errorFlags |= (magnetometer == null ? STATUS_NO_MAGNET : STATUS_OK);
            return registered;
        }

        registered = false;
        SensorManager mgr = (SensorManager) ContextProvider.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{8140, 191, 169, 162, 191, 163, 190}));
        if (mgr == null) {
            errorFlags |= STATUS_NO_SERVICE;
            return registered;
        }
        try {

            // Both sensors report to this same listener at game rate, and onSensorChanged tells
            // them apart by sensor type.
            boolean accelRegistered = mgr.registerListener(SensorCollector.this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            boolean magnetRegistered = mgr.registerListener(SensorCollector.this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            // If either registration failed, both are unregistered so a half-registered listener
            // stops, and any leftover samples are dropped.
            if (!(accelRegistered && magnetRegistered)) {
                errorFlags |= STATUS_REGISTER_FAILED;
                stopListening();
                clearBuffers();
            } else {
                registered = true;
                // Re-arms processWindow for the new round.
                processing = false;
            }
        } catch (Exception e) {
            errorFlags |= STATUS_REGISTER_FAILED;
        }
        return registered;
    }




    /**
     * The counter restarts even when the service lookup returns null and nothing is unregistered.
     */
    private void stopListening() {
        eventCounter = new AtomicInteger(0);
        SensorManager mgr = (SensorManager) ContextProvider.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{57451, 24, 14, 5, 24, 4, 25}));
        if (mgr == null) {
            return;
        }

        if (accelerometer != null) mgr.unregisterListener(this, accelerometer);
        if (magnetometer != null) mgr.unregisterListener(this, magnetometer);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Counts every event, including those that only call processWindow.
        eventCounter.incrementAndGet();
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The first accelerometer event fills the slot, and each later one calls
                // processWindow. Trace: accel (stored), mag (stored), accel, and processing
                // starts. With accel ×4 and no mag, the fourth event sees a counter of 4, which is
                // above 3, so the round is abandoned.
                if (accelX.size() <  1) {
                    accelX.add(event.values[0]);
                    accelY.add(event.values[1]);
                    accelZ.add(event.values[2]);
                } else {
                    processWindow();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (magX.size() <  1) {
                    magX.add(event.values[0]);
                    magY.add(event.values[1]);
                    magZ.add(event.values[2]);
                } else {
                    processWindow();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * The timestamp is set before the payload is built so the record and getLastSampleTime agree.
     * The stats array is added only on API 19+, since the JSONArray array constructor exists from
     * KITKAT. JSON errors are rethrown unchecked.
     */
    private void uploadSamples(float[] stats) {
        lastSampleTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(decrypt_string.decrypt(new int[]{27117, 153}), getLastSampleTime());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                payload.put(decrypt_string.decrypt(new int[]{34249, 191, 168, 165}), new org.json.JSONArray(stats));
            }
            FrequencyManager.getInstance().addRecord(payload, decrypt_string.decrypt(new int[]{33478, 181, 182, 153, 167, 168, 161, 170, 163}));
            FrequencyManager.getInstance().setDeviceState(DeviceUtils.getDeviceState(ContextProvider.getContext()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void processWindow() {
        synchronized (this) {
            // Starts only when both slots hold a sample and no task is pending for this round.
            if (!processing && accelX.size() >= 1 && magX.size() >= 1) {
                processing = true;
                // Unregisters before scheduling so no further events arrive while the task reads
                // the buffers.
                stopListening();
                com.bytedance.sdk.component.pool.TaskExecutor.execute(new com.bytedance.sdk.component.pool.NamedRunnable(decrypt_string.decrypt(new int[]{62747, 115, 122, 105})) {
                    @Override
                    public void run() {
                        // Computed from the single accelerometer and magnetometer sample held in
                        // the buffers.
                        float[] stats = OrientationStats.computeMeanOrientation(accelX, accelY, accelZ, magX, magY, magZ);
                        uploadSamples(stats);
                        long now = System.currentTimeMillis();
                        JSONObject data = new JSONObject();
                        try {
                            long windowSec = CollectionConfig.getInstance().getTimeoutSeconds();
                            long bucketMin = CollectionConfig.getInstance().getWindowMinutes();
                            // The upload interval is truncated to whole hours. For example,
                            // 5,400,000 ms gives 1 and 1,800,000 ms gives 0, which is then raised
                            // to 1.
                            int walkHrs = (int) (CollectionConfig.getInstance().getUploadIntervalMs() / 1000L / 60L / 60L);
                            if (walkHrs <= 0) walkHrs = 1;
                            data.put(decrypt_string.decrypt(new int[]{36038, 167, 188, 175, 171, 179, 178, 174, 153, 179, 168, 175, 178}), windowSec);
                            data.put(decrypt_string.decrypt(new int[]{63372, 237, 226, 235, 224, 233, 211, 249, 226, 229, 248}), bucketMin);
                            // Queried with 0, while the later calls pass 3 h = 10,800,000 ms and 6
                            // h = 21,600,000 ms.
                            java.util.LinkedList<JSONObject> history = FrequencyManager.getInstance().getRecordsSince(0L);
                            data.put(decrypt_string.decrypt(new int[]{34651, 58, 56, 47, 50, 45, 62}), java.util.Arrays.toString(OrientationStats.countPerHour(history, walkHrs)));
                            // Sets the window length before the hourly series below are read.
                            NetworkMonitor.getInstance().setWindowHours(walkHrs);

                            data.put(decrypt_string.decrypt(new int[]{34038, 133, 149, 132, 147, 147, 152}), java.util.Arrays.toString(NetworkMonitor.getInstance().getHourlySeriesNow()));
                            data.put(decrypt_string.decrypt(new int[]{14111, 113, 122, 107, 104, 112, 109, 116}), java.util.Arrays.toString(NetworkMonitor.getInstance().getHourlySeries()));
                            data.put(decrypt_string.decrypt(new int[]{11775, 140, 138, 143, 143, 144, 141, 139, 160, 145, 154, 139}), NetworkMonitor.getInstance().refreshNetworkType());
                            data.put(decrypt_string.decrypt(new int[]{5011, 224, 250, 254, 204, 224, 231, 242, 231, 230, 224}), NetworkMonitor.getInstance().getSimState());

                            // 多时间窗口直方图
                            int[][] all = OrientationStats.buildAngleHistograms(history, windowSec, bucketMin);
                            // Only the first three rows of each histogram result are stored.
                            data.put(decrypt_string.decrypt(new int[]{14042, 187, 162}), java.util.Arrays.toString(all[0]));
                            data.put(decrypt_string.decrypt(new int[]{38425, 120, 96}), java.util.Arrays.toString(all[1]));
                            data.put(decrypt_string.decrypt(new int[]{23286, 151, 140}), java.util.Arrays.toString(all[2]));

                            int[][] h3 = OrientationStats.buildAngleHistograms(FrequencyManager.getInstance().getRecordsSince(3L * 60L * 60L * 1000L), windowSec, bucketMin);
                            data.put(decrypt_string.decrypt(new int[]{20868, 229, 252, 183}), java.util.Arrays.toString(h3[0]));
                            data.put(decrypt_string.decrypt(new int[]{48521, 232, 240, 186}), java.util.Arrays.toString(h3[1]));
                            data.put(decrypt_string.decrypt(new int[]{5591, 182, 173, 228}), java.util.Arrays.toString(h3[2]));

                            int[][] h6 = OrientationStats.buildAngleHistograms(FrequencyManager.getInstance().getRecordsSince(6L * 60L * 60L * 1000L), windowSec, bucketMin);
                            data.put(decrypt_string.decrypt(new int[]{37699, 34, 59, 117}), java.util.Arrays.toString(h6[0]));
                            data.put(decrypt_string.decrypt(new int[]{33113, 56, 32, 111}), java.util.Arrays.toString(h6[1]));
                            data.put(decrypt_string.decrypt(new int[]{34691, 226, 249, 181}), java.util.Arrays.toString(h6[2]));
                            data.put(decrypt_string.decrypt(new int[]{61059, 226, 237, 228, 239, 230, 194, 245, 228}), java.util.Arrays.toString(stats));
                            data.put(decrypt_string.decrypt(new int[]{10825, 61, 32, 36, 44, 58, 61, 40, 36, 57}), now);
                        } catch (Exception ignored) {
                            data = null;
                        }
                        if (callback != null) callback.onDataReady(data);
                        // Clears the buffers and registered only after the callback, so the next
                        // startListening can register again. processing stays true until then.
                        clearBuffers();
                        registered = false;
                    }
                });
            } else if (eventCounter.get() > 3) {
                stopListening();
                clearBuffers();
                registered = false;
            }

        }

    }

    private void clearBuffers() {
        accelX.clear(); accelY.clear(); accelZ.clear();
        magX.clear();   magY.clear();   magZ.clear();
    }

    public boolean isRegistered() { return registered; }
    public long getLastSampleTime() { return lastSampleTime; }
}
