/*
 * Tests SensorHelper, which hands sensor registrations to a JsController proxy held in shared
 * static state, and TimeoutChecker, which reports to a JsHost. The proxy counts as on only when
 * one is set and its isSensorEnabled returns true. tearDown clears the proxy so no other test
 * inherits it. The timeout test waits for the first report and then allows time for a second one,
 * to prove there is just one.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * J3: page sensors go through the host's proxy (only when it is set and enabled); the page timeout fires once.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePageSupportTest {

    /**
     * One entry per registration that reached the proxy, as {sensor type, rate}, in call order.
     */
    private final List<int[]> registered = new ArrayList<>();

    /**
     * The listener passed along with each registration; its callbacks do nothing.
     */
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @After
    public void tearDown() {
        // The proxy is static, so a proxy left set by one test would change what later tests see.
        SensorHelper.setSensorProxy(null);
    }

    /**
     * Builds a proxy that records each registration; enabled is what isSensorEnabled returns.
     */
    private JsController proxy(final boolean enabled) {
        return new JsController() {
            @Override
            public boolean isSensorEnabled() {
                return enabled;
            }

            @Override
            public boolean interceptsSensorRegistration() {
                return true;
            }

            @Override
            public void registerSensor(Context context, SensorEventListener l, int type, int rate) {
                registered.add(new int[]{type, rate});
            }
        };
    }

    @Test
    public void sensorsRegisterThroughAnEnabledProxyOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // With no proxy set, nothing is recorded.
        SensorHelper.registerAccelerometer(context, listener, SensorManager.SENSOR_DELAY_GAME);
        assertEquals(0, registered.size());

        // A proxy that is set but disabled also receives nothing.
        SensorHelper.setSensorProxy(proxy(false));
        SensorHelper.registerGyroscope(context, listener, SensorManager.SENSOR_DELAY_GAME);
        assertEquals(0, registered.size());

        // From here on, registrations go to the enabled proxy.
        SensorHelper.setSensorProxy(proxy(true));
        SensorHelper.registerAccelerometer(context, listener, SensorManager.SENSOR_DELAY_GAME);
        // A raw period is not a delay constant and becomes SENSOR_DELAY_UI.
        SensorHelper.registerAccelerometerAndMagnetometer(context, listener, 20000);
        // The call with SENSOR_DELAY_GAME adds one entry, and the accelerometer-plus-magnetometer
        // call adds two, for three in all.
        assertEquals(3, registered.size());
        assertEquals(Sensor.TYPE_ACCELEROMETER, registered.get(0)[0]);
        assertEquals(SensorManager.SENSOR_DELAY_GAME, registered.get(0)[1]);
        // Entry 2 is the magnetometer from the combined call. Its rate shows that 20000 was mapped
        // to SENSOR_DELAY_UI.
        assertEquals(Sensor.TYPE_MAGNETIC_FIELD, registered.get(2)[0]);
        assertEquals(SensorManager.SENSOR_DELAY_UI, registered.get(2)[1]);
    }

    @Test
    public void timeoutCheckerNotifiesOnceAfterTheTimeout() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<Integer> codes = new ArrayList<>();
        // The host records each code it is notified with and releases the latch on the first one.
        TimeoutChecker checker = new TimeoutChecker(new JsHost() {
            @Override
            public void notifyResult(int code, String msg) {
                codes.add(code);
                latch.countDown();
            }
        }, 50);
        // The start time is set before start, from the same wall clock the test uses.
        checker.setStartTime(System.currentTimeMillis());
        checker.start(10);
        // Waits up to five seconds for the first notification.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Allows time for a second notification, if there is one, before counting.
        Thread.sleep(100);
        assertEquals(1, codes.size());
        // The single notification carries code 0.
        assertEquals(0, (int) codes.get(0));
    }
}
