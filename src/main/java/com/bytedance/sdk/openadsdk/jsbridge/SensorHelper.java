/*
 * Registers and unregisters Android sensor listeners, and vibrates the device. Each register
 * method drops null inputs and then does nothing unless sensorProxy is set and reports
 * isSensorEnabled. If the proxy also intercepts registration, it receives the sensor type and
 * rate; otherwise a lazily created, shared SensorManager is used. Every requested rate passes
 * through sanitizeSensorDelay. Any Throwable during registration or unregistration is logged
 * through ErrorLogger rather than thrown. The public float arrays are static shared buffers of
 * three and nine elements that nothing in this class reads or writes.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.common.decrypt_string;

public class SensorHelper {

    /**
     * These static buffers are shared by every caller, and this class never fills them, so whoever
     * writes them owns their contents.
     */
    public static final float[] gyroscopeValues = new float[3];
    public static final float[] linearAccelValues = new float[3];
    public static final float[] rotationMatrix = new float[9];
    public static final float[] orientationValues = new float[3];

    /**
     * Cached by getSensorManager and null until the first call that reaches the platform path;
     * later calls reuse it.
     */
    private static SensorManager sensorManager;

    //支持注词拦截进行自制监听
    public static JsController sensorProxy;

    /**
     * Replaces the proxy for all later calls. Passing null makes every register method return
     * without registering, because shouldSkipProxy treats a missing proxy as disabled.
     */
    public static void setSensorProxy(JsController sensorProxy) {
        SensorHelper.sensorProxy = sensorProxy;
    }

    /**
     * Double-checked lazy initialization. The first check avoids taking the lock once the manager
     * is cached, and the second check, made under the class lock, stops two threads that both saw
     * null from each fetching and assigning it.
     */
    private static SensorManager getSensorManager(Context context) {
        if (null != sensorManager) {
            return sensorManager;
        }
        synchronized (SensorHelper.class) {
            if (null != sensorManager) {
                return sensorManager;
            }
            String serviceName;
            try {
                serviceName = decrypt_string.decrypt(new int[]{
                    39183,
                    124,
                    106,
                    97,
                    124,
                    96,
                    125
                });
            } catch (Throwable e) {
                // A failed decryption surfaces as IllegalMonitorStateException. The register and
                // unregister methods catch and log it, so the sensor call simply does not happen.
                throw new IllegalMonitorStateException();
            }
            // Looked up from whichever Context first reaches this point; later calls keep that
            // instance even when given a different Context.
            sensorManager =
                (SensorManager) context.getSystemService(serviceName);
        }
        return sensorManager;
    }

    /**
     * Returns true (skip) when no proxy is installed or the proxy reports sensors disabled, so any
     * sensor registration needs an installed, enabled proxy.
     */
    private static boolean shouldSkipProxy() {
        if (null == sensorProxy || !sensorProxy.isSensorEnabled()) {
            return true;
        }
        return false;
    }


    /**
     * 注册加速计
     */
    public static void registerAccelerometer(Context context, SensorEventListener listener, int rate) {
        // A null listener or context returns silently, before the proxy is consulted.
        if (null == listener || null == context) {
            return;
        }
        try {
            if (shouldSkipProxy()) {
                return;
            }
            // When the proxy intercepts, it gets the raw Sensor type constant and the sanitized
            // rate, and the SensorManager is never touched.
            if (null != sensorProxy && sensorProxy.interceptsSensorRegistration()) {
                sensorProxy.registerSensor(context, listener, Sensor.TYPE_ACCELEROMETER, sanitizeSensorDelay(rate));
            } else {
                SensorManager sm = getSensorManager(context);
                sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sanitizeSensorDelay(rate));
            }
        } catch (Throwable e) {
            // The error is logged and swallowed, so the caller cannot tell whether registration
            // took effect.
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                15939,
                16,
                38,
                45,
                48,
                44,
                49,
                11,
                54,
                33
            }), decrypt_string.decrypt(new int[]{
                44070,
                85,
                82,
                71,
                84,
                82,
                106,
                79,
                85,
                82,
                67,
                72,
                103,
                69,
                69,
                67,
                74,
                67,
                84,
                73,
                75,
                67,
                82,
                67,
                84,
                6,
                67,
                84,
                84,
                73,
                84
            }), e);
        }
    }

    /**
     * 注册陀螺仪
     */
    public static void registerGyroscope(Context context, SensorEventListener listener, int rate) {
        if (null == listener || null == context) {
            return;
        }
        try {
            if (shouldSkipProxy()) {
                return;
            }
            // Same routing as registerAccelerometer: the proxy takes the gyroscope type when it
            // intercepts, otherwise the shared SensorManager does.
            if (null != sensorProxy && sensorProxy.interceptsSensorRegistration()) {
                sensorProxy.registerSensor(context, listener, Sensor.TYPE_GYROSCOPE, sanitizeSensorDelay(rate));
            } else {
                SensorManager sm = getSensorManager(context);
                sm.registerListener(listener,
                    sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    sanitizeSensorDelay(rate));
            }
        } catch (Throwable e) {
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                55071,
                76,
                122,
                113,
                108,
                112,
                109,
                87,
                106,
                125
            }), decrypt_string.decrypt(new int[]{
                53981,
                174,
                169,
                188,
                175,
                169,
                145,
                180,
                174,
                169,
                184,
                179,
                154,
                164,
                175,
                178,
                174,
                190,
                178,
                173,
                184,
                253,
                184,
                175,
                175,
                178,
                175
            }), e);
        }
    }

    /**
     * 线性加速计
     */
    public static void registerLinearAccelerometer(Context context, SensorEventListener listener, int rate) {
        if (null == listener || null == context) {
            return;
        }
        try {
            if (shouldSkipProxy()) {
                return;
            }
            // Same routing again, for the linear acceleration sensor type.
            if (null != sensorProxy && sensorProxy.interceptsSensorRegistration()) {
                sensorProxy.registerSensor(context, listener, Sensor.TYPE_LINEAR_ACCELERATION, sanitizeSensorDelay(rate));
            } else {
                SensorManager sm = getSensorManager(context);
                sm.registerListener(listener,
                    sm.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                    sanitizeSensorDelay(rate));
            }
        } catch (Throwable e) {
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                27647,
                172,
                154,
                145,
                140,
                144,
                141,
                183,
                138,
                157
            }), decrypt_string.decrypt(new int[]{
                31662,
                221,
                218,
                207,
                220,
                218,
                226,
                199,
                221,
                218,
                203,
                192,
                226,
                199,
                192,
                203,
                207,
                220,
                239,
                205,
                205,
                203,
                194,
                203,
                220,
                207,
                218,
                199,
                193,
                192,
                142,
                203,
                220,
                220,
                193,
                220
            }), e);
        }
    }

    /**
     * 注册加速计和磁力计
     */
    public static void registerAccelerometerAndMagnetometer(Context context, SensorEventListener listener, int rate) {
        if (null == listener || null == context) {
            return;
        }
        try {
            if (shouldSkipProxy()) {
                return;
            }
            // The same listener is registered for both sensor types, so its callback has to tell
            // the events apart by their sensor type.
            if (null != sensorProxy && sensorProxy.interceptsSensorRegistration()) {
                sensorProxy.registerSensor(context, listener, Sensor.TYPE_ACCELEROMETER, sanitizeSensorDelay(rate));
                sensorProxy.registerSensor(context, listener, Sensor.TYPE_MAGNETIC_FIELD, sanitizeSensorDelay(rate));
            } else {

                SensorManager sm = getSensorManager(context);
                // Both registrations use the same sanitized rate. If the first one throws, the
                // second is skipped and the error is logged.
                sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sanitizeSensorDelay(rate));

                sm.registerListener(listener,
                    sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    sanitizeSensorDelay(rate));
            }
        } catch (Throwable e) {
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                58575,
                156,
                170,
                161,
                188,
                160,
                189,
                135,
                186,
                173
            }), decrypt_string.decrypt(new int[]{
                36233,
                250,
                253,
                232,
                251,
                253,
                197,
                224,
                250,
                253,
                236,
                231,
                219,
                230,
                253,
                232,
                253,
                224,
                230,
                231,
                223,
                236,
                234,
                253,
                230,
                251,
                169,
                236,
                251,
                251
            }), e);
        }
    }

    /**
     * 注销传感器
     */
    public static void unregisterSensor(Context context, SensorEventListener listener) {
        if (null == listener || null == context) {
            return;
        }
        try {
            // unregisterListener with only a listener removes it from every sensor it was
            // registered for on this manager, so one call undoes
            // registerAccelerometerAndMagnetometer too.
            getSensorManager(context).unregisterListener(listener);
        } catch (Throwable e) {
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                25256,
                251,
                205,
                198,
                219,
                199,
                218,
                224,
                221,
                202
            }), decrypt_string.decrypt(new int[]{
                52025,
                74,
                77,
                86,
                73,
                117,
                80,
                74,
                77,
                92,
                87,
                25,
                92,
                75,
                75,
                86,
                75
            }), e);
        }
    }

    /**
     * 震动效果
     */
    public static void vibrate(Context context, long ms) {
        if (null == context) {
            return;
        }
        Vibrator vibrator =
            (Vibrator) context.getSystemService(decrypt_string.decrypt(new int[]{
                19550,
                40,
                55,
                60,
                44,
                63,
                42,
                49,
                44
            }));
        // The duration in milliseconds is passed through unchanged, with no range check.
        vibrator.vibrate(ms);
    }

    /**
     * Keeps delay only if it equals one of the four SensorManager delay constants. For example, 5
     * is not FASTEST (0), GAME (1), UI (2) or NORMAL (3), so it becomes SENSOR_DELAY_UI (2), and a
     * raw microsecond period such as 20000 is replaced the same way.
     */
    private static int sanitizeSensorDelay(int delay) {
        if (delay != SensorManager.SENSOR_DELAY_FASTEST &&
            delay != SensorManager.SENSOR_DELAY_GAME &&
            delay != SensorManager.SENSOR_DELAY_NORMAL &&
            delay != SensorManager.SENSOR_DELAY_UI) {
            return SensorManager.SENSOR_DELAY_UI;
        }
        return delay;
    }


}
