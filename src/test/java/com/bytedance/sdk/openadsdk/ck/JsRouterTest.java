/*
 * Drives JsRouter with fakes built by java.lang.reflect.Proxy and records which fake each handler
 * reaches. The host fake logs every method except getContext and answers with placeholder values
 * chosen by return type, including a controller fake that logs its own calls. A JsController set
 * through SensorHelper logs each sensor type registered. The first test dispatches every
 * registered name, sorts each answer into succeeded or refused by its int status, and compares
 * sorted traces of what was reached with fixed strings. The second checks the unknown-name answer
 * and counts handlers that answer null when the host's getters give null.
 */
package com.bytedance.sdk.openadsdk.ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import java.util.Collections;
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

    /**
     * These lists grow across all dispatches; the loop takes each handler's share by slicing from
     * sizes noted before the call.
     */
    private final List<String> hostCalls = new ArrayList<>();
    private final List<String> controllerCalls = new ArrayList<>();
    private final List<Integer> sensorTypes = new ArrayList<>();

    @After
    public void tearDown() {
        // Clearing the static sensor proxy keeps it from leaking into later tests.
        SensorHelper.setSensorProxy(null);
    }

    /**
     * Each controller method just logs its name and returns null.
     */
    private AdPageController controller() {
        return (AdPageController) Proxy.newProxyInstance(AdPageController.class.getClassLoader(), new Class[]{AdPageController.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                controllerCalls.add(method.getName());
                return null;
            }
        });
    }

    private JsRouterHost host(final Context context) {
        final AdPageController controller = controller();
        return (JsRouterHost) Proxy.newProxyInstance(JsRouterHost.class.getClassLoader(), new Class[]{JsRouterHost.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?> type = method.getReturnType();
                // getContext is answered before logging, so context lookups never appear in the
                // traces.
                if (method.getName().equals("getContext")) {
                    return context;
                }
                hostCalls.add(method.getName());
                // JSONObject, String, Map, controller and Object returns get placeholders (an
                // empty object, "v", an empty map, the controller fake, Integer 1); any other
                // return type gets null.
                if (type == JSONObject.class) {
                    return new JSONObject();
                }
                if (type == String.class) {
                    return "v";
                }
                if (type == Map.class) {
                    return new HashMap<String, String>();
                }
                if (type == AdPageController.class) {
                    return controller;
                }
                if (type == Object.class) {
                    return 1;
                }
                return null;
            }
        });
    }

    /**
     * Example: reached("host", ["a", "e"]) gives "host a+e", and an empty list gives "". The "
     * controller" and " sensors" labels start with a space so joined parts read "host dq
     * controller a"; trim removes that space when nothing before them was reached.
     */
    private static String reached(String what, List<?> calls) {
        StringBuilder text = new StringBuilder();
        for (Object call : calls) {
            text.append(text.length() == 0 ? what + " " : "+").append(call);
        }
        return text.toString();
    }

    /** Status keys are hidden strings; the status is the one int value of the answer. */
    private static boolean hasStatus(JSONObject result, int status) {
        // Scans every value for one equal to Integer status; a value stored as a Long or a String
        // would not match.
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
        // Both flags return true, and registerSensor only records the sensor type it is given.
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
        JsRouterHost host = host(context);
        JsRouter router = new JsRouter(host);
        // Exactly 59 handler names must be registered.
        assertEquals(59, router.getHandlerNames().size());

        JSONObject payload = new JSONObject().put("x", 1);
        List<String> succeeded = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (String name : router.getHandlerNames()) {
            // Sizes are noted before each dispatch so only this handler's calls are sliced out.
            int host0 = hostCalls.size(), controller0 = controllerCalls.size(), sensor0 = sensorTypes.size();
            JSONObject result = router.dispatch(name, payload);
            // Every handler must answer non-null with this host; the name is the failure message.
            assertNotNull(name, result);
            String reached = reached("host", hostCalls.subList(host0, hostCalls.size()))
                    + reached(" controller", controllerCalls.subList(controller0, controllerCalls.size()))
                    + reached(" sensors", sensorTypes.subList(sensor0, sensorTypes.size()));
            // Status 1 counts as success; otherwise the trace is kept with " -1", or with the
            // whole answer when no -1 is in it.
            if (hasStatus(result, 1)) {
                succeeded.add(reached.trim());
            } else {
                refused.add(reached.trim() + (hasStatus(result, -1) ? " -1" : " " + result));
            }
        }
        // Each handler that succeeds, by what it reaches (its name is hidden).
        Collections.sort(succeeded);
        // The five leading empty entries are handlers that succeed without reaching any fake;
        // empty strings sort before all others.
        assertEquals(", , , , , host a, host av, host av, host ck, host ck, host dj, host dq, host dq controller a, "
                + "host dq controller ck, host dq controller dq, host dq controller e, host dq controller nb, "
                + "host dq controller pm, host dq controller yp, host e, host g, host is, host jz, host m, host mr, "
                + "host nb, host nb, host o, host o, host p, host pm, host po, host q, host q+a+e+ut+b+p, host qx, "
                + "host ri, host se, host t, host t, host u, host ut, host uu, host uy, host wo, host x, host xo, host y, "
                + "host yp, host yp, host yp, host z, sensors 1, sensors 1+2, sensors 10, sensors 4", String.join(", ", succeeded));
        // The two vibrations (the vibrator's service name is hidden), a host answer without the hidden key it
        // checks, and the handler that always answers an empty object.
        Collections.sort(refused);
        // A refusal that reached nothing is "" plus " -1", hence the leading space; " {}" is the
        // empty answer, whose trace is also empty.
        assertEquals(List.of(" -1", " -1", " {}", "host po -1"), refused);
        router.unregisterSensors();
    }

    @Test
    public void unknownNameGivesMinusOneAndThrowingHandlerGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsRouter router = new JsRouter(host(context));
        // An unregistered name gets an answer with exactly one key, whose value is -1.
        JSONObject unknown = router.dispatch("no-such-call", new JSONObject());
        assertEquals(1, unknown.length());
        assertTrue(hasStatus(unknown, -1));

        // A host whose getters return null: a handler that touches the result throws, the router answers null.
        JsRouterHost nullHost = (JsRouterHost) Proxy.newProxyInstance(JsRouterHost.class.getClassLoader(), new Class[]{JsRouterHost.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only getContext gives a real value; every other method of this host returns
                // null.
                return method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null;
            }
        });
        JsRouter nullRouter = new JsRouter(nullHost);
        int nulls = 0;
        for (String name : nullRouter.getHandlerNames()) {
            // A null payload is passed; a null answer counts, and at least one handler must give
            // one.
            if (nullRouter.dispatch(name, null) == null) {
                nulls++;
            }
        }
        assertTrue(nulls > 0);
    }
}
