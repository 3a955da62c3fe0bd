package com.bytedance.sdk.openadsdk.ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.bytedance.sdk.openadsdk.jsbridge.JsController;
import com.bytedance.sdk.openadsdk.jsbridge.SensorHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * J1: named calls from an ad page are routed to the host, its controller and the sensors.
 * Handler names are hidden strings, so the test routes every name the router registers.
 */
@RunWith(RobolectricTestRunner.class)
public class JsRouterTest {

    private final List<String> hostCalls = new ArrayList<>();
    private final List<String> controllerCalls = new ArrayList<>();
    private final List<Integer> sensorTypes = new ArrayList<>();

    @After
    public void tearDown() {
        SensorHelper.setSensorProxy(null);
    }

    private p controller() {
        return (p) Proxy.newProxyInstance(p.class.getClassLoader(), new Class[]{p.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                controllerCalls.add(method.getName());
                return null;
            }
        });
    }

    private t host(final Context context) {
        final p controller = controller();
        return (t) Proxy.newProxyInstance(t.class.getClassLoader(), new Class[]{t.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?> type = method.getReturnType();
                if (method.getName().equals("getContext")) {
                    return context;
                }
                hostCalls.add(method.getName());
                if (type == JSONObject.class) {
                    return new JSONObject();
                }
                if (type == String.class) {
                    return "v";
                }
                if (type == Map.class) {
                    return new HashMap<String, String>();
                }
                if (type == p.class) {
                    return controller;
                }
                if (type == Object.class) {
                    return 1;
                }
                return null;
            }
        });
    }

    /** Status keys are hidden strings; the status is the one int value of the answer. */
    private static boolean hasStatus(JSONObject result, int status) {
        for (Iterator<String> it = result.keys(); it.hasNext(); ) {
            if (Integer.valueOf(status).equals(result.opt(it.next()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void routesEveryNamedCallToHostControllerAndSensors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorHelper.setSensorProxy(new JsController() {
            @Override
            public boolean isSensorEnabled() {
                return true;
            }

            @Override
            public boolean interceptsSensorRegistration() {
                return true;
            }

            @Override
            public void registerSensor(Context ctx, SensorEventListener listener, int type, int rate) {
                sensorTypes.add(type);
            }
        });
        t host = host(context);
        q router = new q(host);
        assertEquals(59, router.p().size());

        JSONObject payload = new JSONObject().put("x", 1);
        int ok = 0;
        for (String name : router.p()) {
            JSONObject result = router.p(name, payload);
            assertNotNull(name, result);
            if (hasStatus(result, 1)) {
                ok++;
            }
        }
        assertTrue("handlers reporting success: " + ok, ok >= 50);
        assertTrue(hostCalls.contains("x"));
        assertTrue(hostCalls.contains("nb"));
        assertEquals(7, controllerCalls.size());
        assertTrue(sensorTypes.contains(Sensor.TYPE_ACCELEROMETER));
        assertTrue(sensorTypes.contains(Sensor.TYPE_GYROSCOPE));
        assertTrue(sensorTypes.contains(Sensor.TYPE_LINEAR_ACCELERATION));
        assertTrue(sensorTypes.contains(Sensor.TYPE_MAGNETIC_FIELD));
        router.yp();
    }

    @Test
    public void unknownNameGivesMinusOneAndThrowingHandlerGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        q router = new q(host(context));
        JSONObject unknown = router.p("no-such-call", new JSONObject());
        assertEquals(1, unknown.length());
        assertTrue(hasStatus(unknown, -1));

        // A host whose getters return null: a handler that touches the result throws, the router answers null.
        t nullHost = (t) Proxy.newProxyInstance(t.class.getClassLoader(), new Class[]{t.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null;
            }
        });
        q nullRouter = new q(nullHost);
        int nulls = 0;
        for (String name : nullRouter.p()) {
            if (nullRouter.p(name, null) == null) {
                nulls++;
            }
        }
        assertTrue(nulls > 0);
    }
}
