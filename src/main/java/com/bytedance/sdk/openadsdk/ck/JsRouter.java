/*
 * Turns named requests from an ad page into Java calls and pushes device motion back to it.
 * dispatch looks the name up in a map filled once by the constructor, runs that handler on the
 * caller's thread and returns its JSON answer, a -1 object for an unknown name, or null if the
 * handler threw. Most handlers fetch the weakly held host, or the AdPageController it supplies, at
 * call time. Sensor and vibration handlers instead use the saved Context through SensorHelper,
 * starting and stopping four listeners that send readings to the host as named records.
 */
package com.bytedance.sdk.openadsdk.ck;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.openadsdk.jsbridge.ErrorLogger;
import com.bytedance.sdk.openadsdk.jsbridge.SensorHelper;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Name-based dispatcher that maps handler names to JSON handlers and forwards sensor readings to a
 * host held only weakly. Handlers put 1 under a status key on success and -1 when the host or
 * controller is gone.
 */
public class JsRouter {
    /**
     * Filled once by registerHandlers() from the constructor. A second put under the same name would silently
     * replace the earlier handler. HashMap is not synchronised, so the map must not change while
     * dispatch(String, JSONObject) is running on another thread.
     */
    private Map<String, Handler> handlers = new HashMap<>();
    /**
     * Taken from the host at construction and held strongly, unlike the host itself. Every start
     * and stop call below uses this same Context.
     */
    private Context context;
    /**
     * Each listener is an anonymous inner class that reaches this router through JsRouter.this.
     * Anything holding one of them therefore also holds the router and its strongly kept context,
     * though not the host.
     */
    private final SensorEventListener accelerometerListener;
    /**
     * Like the other three, this listener is built once and kept for the router's life, so
     * repeated calls to its start handler always offer SensorHelper this same instance.
     */
    private final SensorEventListener gyroscopeListener;
    private final SensorEventListener linearAccelListener;
    /**
     * The orientation listener keeps its readings in static arrays on SensorHelper rather than in
     * this router. Two routers with orientation running at once therefore write into the same
     * buffers.
     */
    private final SensorEventListener orientationListener;
    /**
     * Weak, so the bridge does not keep the host alive. Once the host is collected, getHost() returns
     * null, handlers report -1 and sensor listeners stop emitting.
     */
    private WeakReference<JsRouterHost> hostRef;

    /**
     * Handler contract: payload may be null, because the dispatcher passes through whatever the
     * caller gave. A handler may throw, and the dispatcher turns that into a null result.
     */
    public interface Handler {
        /**
         * This runs synchronously on whatever thread calls dispatch, and its return value goes
         * back to that caller unchanged. A handler that returns a host-built object returns that
         * very instance, with the status key added.
         */
        JSONObject handle(JSONObject payload) throws Throwable;
    }

    /**
     * This is the map's live key set, not a copy. Removing a name through it unregisters that
     * handler, and the capability list built from it reflects such changes immediately.
     */
    public Set<String> getHandlerNames() {
        return this.handlers.keySet();
    }

    /**
     * host must be non-null, because getContext() is called on it below. The four listeners are
     * built first because they are final fields; none of them can fire until a start handler
     * registers it.
     */
    public JsRouter(JsRouterHost host) {
        // Every listener asks getHost() on each event instead of keeping the host parameter, so
        // none of them stops the host from being collected.
        this.accelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Type 1 is Sensor.TYPE_ACCELEROMETER. Its values are in m/s² and include gravity,
                // so a device lying flat reports z near 9.81. Events of any other type are
                // ignored, so attaching this listener elsewhere emits nothing.
                if (event.sensor.getType() == 1) {
                    // A collected host makes this event a no-op. The listener stays registered
                    // until a stop handler or unregisterSensors removes it.
                    JsRouterHost host = JsRouter.this.getHost();
                    if (host != null) {
                        // Each of these sensor types delivers three values, x, y and z in order,
                        // so indexes 0 to 2 are always present.
                        float x = event.values[0];
                        float y = event.values[1];
                        // Index 2 is the last value read; any further values in the event array
                        // are ignored.
                        float z = event.values[2];
                        // JSONObject.put(String, double) throws for NaN or infinite values. One
                        // bad axis therefore drops the whole event without a trace. Each float is
                        // widened to double before serialising, so 9.81f appears as
                        // 9.8100004196167.
                        try {
                            JSONObject accel = new JSONObject();
                            // The record goes out through the two-argument host.p(String,
                            // JSONObject). This is a different overload from the map-returning
                            // host.p() and the one-argument host.p(payload) used by handlers
                            // below.
                            accel.put(decrypt_string.decrypt(new int[]{54667, 243}), x);
                            accel.put(decrypt_string.decrypt(new int[]{15160, 65}), y);
                            accel.put(decrypt_string.decrypt(new int[]{11114, 16}), z);
                            host.p(decrypt_string.decrypt(new int[]{27302, 199, 197, 197, 195, 202, 195, 212, 201, 203, 195, 210, 195, 212, 249, 197, 199, 202, 202, 196, 199, 197, 205}), accel);
                        } catch (Throwable th) {
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.gyroscopeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Type 4 is Sensor.TYPE_GYROSCOPE. Events of other types are ignored.
                if (event.sensor.getType() == 4) {
                    // This uses the same per-event host lookup as the accelerometer listener, so a
                    // collected host drops the reading.
                    JsRouterHost host = JsRouter.this.getHost();
                    if (host != null) {
                        // Gyroscope readings arrive in radians per second and are sent as degrees
                        // per second. For example, 0.5 rad/s becomes about 28.65.
                        float alpha = (float) Math.toDegrees(event.values[0]);
                        // Each angle passes through Math.toDegrees in double and is then cast back
                        // to float. Example: a reading of 0.5 gives about 28.6479, which the cast
                        // rounds to float precision before put widens it to double again.
                        float beta = (float) Math.toDegrees(event.values[1]);
                        float gamma = (float) Math.toDegrees(event.values[2]);
                        // As with the accelerometer, a NaN or infinite axis makes put throw, and
                        // the whole gyroscope event is silently skipped.
                        try {
                            JSONObject gyro = new JSONObject();
                            gyro.put(decrypt_string.decrypt(new int[]{50020, 28}), alpha);
                            gyro.put(decrypt_string.decrypt(new int[]{39978, 83}), beta);
                            gyro.put(decrypt_string.decrypt(new int[]{25798, 188}), gamma);
                            // Sent through the same two-argument host.p overload as the
                            // accelerometer record, under its own event name.
                            host.p(decrypt_string.decrypt(new int[]{5396, 115, 109, 102, 123, 75, 119, 117, 120, 120, 118, 117, 119, 127}), gyro);
                        } catch (Throwable th) {
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.linearAccelListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Type 10 is Sensor.TYPE_LINEAR_ACCELERATION, which excludes gravity, so a device
                // at rest reports values near 0 on all three axes.
                if (event.sensor.getType() == 10) {
                    // The flow matches the accelerometer listener. Only the sensor type, the three
                    // keys and the event name differ, and the values are sent as read, in m/s².
                    JsRouterHost host = JsRouter.this.getHost();
                    if (host != null) {
                        float x = event.values[0];
                        float y = event.values[1];
                        float z = event.values[2];
                        try {
                            JSONObject accel = new JSONObject();
                            accel.put(decrypt_string.decrypt(new int[]{47100, 132}), x);
                            accel.put(decrypt_string.decrypt(new int[]{49931, 114}), y);
                            accel.put(decrypt_string.decrypt(new int[]{2990, 212}), z);
                            // The linear-acceleration values reach the host unconverted, through
                            // the same two-argument host.p overload as the other sensor records.
                            host.p(decrypt_string.decrypt(new int[]{30715, 154, 152, 152, 158, 151, 158, 137, 148, 150, 158, 143, 158, 137, 164, 156, 137, 154, 143, 146, 141, 146, 143, 130, 151, 158, 136, 136, 164, 152, 154, 151, 151, 153, 154, 152, 144}), accel);
                        } catch (Throwable th) {
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // Combines accelerometer (type 1) and magnetic field (type 2) readings into an orientation.
        this.orientationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Only type 1 (accelerometer) and type 2 (magnetic field) events refresh the
                // buffers. An event of any other type still falls through, recomputes the
                // orientation and emits it, so every delivered event produces one update.
                if (event.sensor.getType() == 1) {
                    // This copies exactly SensorHelper.gyroscopeValues.length values, so the event must supply at least
                    // that many or arraycopy throws. The copy sits outside the try below, so that
                    // throw is not swallowed.
                    System.arraycopy(event.values, 0, SensorHelper.gyroscopeValues, 0, SensorHelper.gyroscopeValues.length);
                } else if (event.sensor.getType() == 2) {
                    // Type 2 is Sensor.TYPE_MAGNETIC_FIELD. Magnetic readings land in
                    // SensorHelper.linearAccelValues and accelerometer readings in
                    // SensorHelper.gyroscopeValues. getRotationMatrix below reads those two arrays
                    // as its geomagnetic and gravity arguments.
                    System.arraycopy(event.values, 0, SensorHelper.linearAccelValues, 0, SensorHelper.linearAccelValues.length);
                }
                // The boolean result of getRotationMatrix is not checked. The Android API leaves
                // the matrix untouched when it returns false, for example in free fall. In that
                // case the orientation below is recomputed from whatever matrix the previous call
                // left in SensorHelper.rotationMatrix.
                SensorManager.getRotationMatrix(SensorHelper.rotationMatrix, null, SensorHelper.gyroscopeValues, SensorHelper.linearAccelValues);
                // getOrientation writes radians: [0] azimuth, [1] pitch, [2] roll. Unlike the
                // gyroscope listener, nothing converts them, so a 90 degree pitch arrives as about
                // 1.5708.
                SensorManager.getOrientation(SensorHelper.rotationMatrix, SensorHelper.orientationValues);
                // The host is looked up on every event. Once it has been collected, the buffers
                // keep updating but nothing is sent.
                JsRouterHost host = JsRouter.this.getHost();
                if (host != null) {
                    // Per the Android API, azimuth and roll range from -π to π and pitch from -π/2
                    // to π/2. The page therefore receives values no larger than about 3.1416 in
                    // size.
                    float alpha = SensorHelper.orientationValues[0];
                    float beta = SensorHelper.orientationValues[1];
                    float gamma = SensorHelper.orientationValues[2];
                    try {
                        JSONObject orien = new JSONObject();
                        orien.put(decrypt_string.decrypt(new int[]{62740, 117, 120, 100, 124, 117}), alpha);
                        orien.put(decrypt_string.decrypt(new int[]{28862, 220, 219, 202, 223}), beta);
                        orien.put(decrypt_string.decrypt(new int[]{57219, 228, 226, 238, 238, 226}), gamma);
                        // Unlike the other three listeners, this one builds its record from shared
                        // static arrays. What it sends can therefore combine readings taken from
                        // separate events.
                        host.p(decrypt_string.decrypt(new int[]{15233, 243, 238, 245, 224, 245, 232, 238, 239, 222, 247, 228, 226, 245, 238, 243, 222, 226, 224, 237, 237, 227, 224, 226, 234}), orien);
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // The sensor and vibration handlers use this field rather than getHost(), so they still
        // work after the host has been collected.
        this.context = host.getContext();
        // Only the weak reference is kept. Every later use of the host goes through getHost() and must
        // tolerate null.
        this.hostRef = new WeakReference<>(host);
        // This runs last, but the handlers resolve the host, controller and context only when
        // invoked, so registration order does not affect them.
        registerHandlers();
    }

    // Registers every bridge handler by name; each reports its outcome as a status code of 1 or -1.
    private void registerHandlers() {
        // The object returned by host.is() is modified in place by adding the status key. A null
        // result becomes a fresh object carrying -1.
        this.handlers.put(decrypt_string.decrypt(new int[]{29801, 8, 13, 32, 7, 15, 6}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{63843, 0, 12, 7, 6});
                if (host != null) {
                    // host.is() is called only while the host is alive, and its object is returned
                    // with the status key put into it.
                    JSONObject data = host.is();
                    if (data != null) {
                        data.put(key, 1);
                        return data;
                    }
                    // A host that answers null still gets a status object here. The handlers below
                    // instead put the key straight into a host-built object, so a null from the
                    // host ends in a null response.
                    data = new JSONObject();
                    data.put(key, -1);
                    return data;
                }
                JSONObject error = new JSONObject();
                error.put(key, -1);
                return error;
            }
        });
        // The fixed fields are set first so the response is usable even without a host.
        // Host-derived fields are added only while the host is alive.
        this.handlers.put(decrypt_string.decrypt(new int[]{58589, 188, 173, 173, 148, 179, 187, 178}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                // The payload is ignored. The answer describes the bridge itself, with a fixed
                // status, two fixed strings and the list of handler names.
                JSONObject result = new JSONObject();
                result.put(decrypt_string.decrypt(new int[]{37633, 98, 110, 101, 100}), 1);
                result.put(decrypt_string.decrypt(new int[]{29960, 105, 120, 120, 70, 105, 101, 109}), decrypt_string.decrypt(new int[]{54992, 160, 188, 177, 169, 177, 178, 188, 181, 143, 163, 180, 187}));
                result.put(decrypt_string.decrypt(new int[]{21250, 114, 110, 99, 123, 99, 96, 110, 103, 81, 102, 105, 71, 102, 107, 118, 107, 109, 108}), decrypt_string.decrypt(new int[]{11790, 56, 32, 59, 32, 63}));
                JSONArray array = new JSONArray();
                // This iterates the live handler map, so the list includes this handler's own
                // name. HashMap gives no fixed order, so clients must not rely on the position of
                // a name.
                for (String name : JsRouter.this.getHandlerNames()) {
                    array.put(name);
                }
                // The names go out as a JSON array of strings, one for each handler registered
                // when the call runs.
                result.put(decrypt_string.decrypt(new int[]{63437, 190, 184, 189, 189, 162, 191, 185, 129, 164, 190, 185}), array);
                JsRouterHost host = JsRouter.this.getHost();
                if (host != null) {
                    // Each host getter's result goes in as returned, and org.json's put with a
                    // null value removes the key, so a null getter simply leaves its field out. A
                    // null from host.ut() below even removes the fixed string set earlier under
                    // that key.
                    String version = host.q();
                    result.put(decrypt_string.decrypt(new int[]{6375, 131, 130, 145, 142, 132, 130, 174, 131}), version);
                    String file = host.a();
                    result.put(decrypt_string.decrypt(new int[]{41247, 113, 122, 107, 75, 102, 111, 122}), file);
                    String app = host.e();
                    result.put(decrypt_string.decrypt(new int[]{17440, 73, 78, 78, 69, 82, 97, 80, 80, 110, 65, 77, 69}), app);
                    // This reuses the same key as the second put at the top of this handler, so
                    // when a host is present its host.ut() value replaces the fixed string set
                    // there.
                    result.put(decrypt_string.decrypt(new int[]{29960, 105, 120, 120, 70, 105, 101, 109}), host.ut());
                    String sdk = host.b();
                    result.put(decrypt_string.decrypt(new int[]{41293, 44, 61, 61, 27, 40, 63, 62, 36, 34, 35}), sdk);
                    // Host-supplied entries are written last, so any of them can overwrite an
                    // earlier key in this response, the status key included. A null map throws,
                    // and the dispatcher then returns null.
                    Map<String, String> map = host.p();
                    // Each value is looked up again by its key. A null value removes that key from
                    // the result, just as with the getters above.
                    for (String key : map.keySet()) {
                        result.put(key, map.get(key));
                    }
                }
                return result;
            }
        });
        // This handler depends on neither host nor controller, so it always reports 1 with
        // constant fields.
        this.handlers.put(decrypt_string.decrypt(new int[]{33689, 233, 245, 248, 224, 248, 251, 245, 252, 202, 221, 210, 208, 247, 255, 246}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JSONObject result = new JSONObject();
                result.put(decrypt_string.decrypt(new int[]{19844, 231, 235, 224, 225}), 1);
                result.put(decrypt_string.decrypt(new int[]{8304, 17, 0, 0, 62, 17, 29, 21}), decrypt_string.decrypt(new int[]{29407, 175, 179, 190, 166, 190, 189, 179, 186, 128, 172, 187, 180}));
                result.put(decrypt_string.decrypt(new int[]{51365, 213, 201, 196, 220, 196, 199, 201, 192, 246, 193, 206, 224, 193, 204, 209, 204, 202, 203}), decrypt_string.decrypt(new int[]{50392, 238, 246, 237, 246, 233}));
                result.put(decrypt_string.decrypt(new int[]{39944, 103, 123}), decrypt_string.decrypt(new int[]{27539, 242, 253, 247, 225, 252, 250, 247}));
                // A fresh object is built on each call, so a caller that changes it affects no
                // later answer.
                return result;
            }
        });
        // The controller is fetched per call. It is null both when the host is gone and when the
        // host has none, and both cases report -1 without touching the payload.
        this.handlers.put(decrypt_string.decrypt(new int[]{937, 218, 220, 203, 218, 202, 219, 192, 203, 204, 246, 200, 217, 217, 246, 200, 205}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{52282, 89, 85, 94, 95});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // The payload is forwarded as given, possibly null.
                controller.yp(payload);
                // This runs only once controller.yp has returned. If that call throws, dispatch
                // answers null instead of this object.
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{58856, 140, 135, 159, 134, 132, 135, 137, 140, 183, 137, 152, 152, 183, 137, 140}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{56513, 162, 174, 165, 164});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // The shape matches the handler above, but this one calls controller.e. A handler
                // further down sends the payload to host.e instead of the controller.
                controller.e(payload);
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{38214, 47, 53, 16, 47, 35, 49, 39, 36, 42, 35}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{17736, 43, 39, 44, 45});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                JSONObject data = new JSONObject();
                data.put(key, 1);
                // host.t()'s value is stored as is, so a null removes the key and the page sees
                // only the status. The no-argument host.t() differs from the host.t(payload) used
                // further down.
                data.put(decrypt_string.decrypt(new int[]{5271, 225, 254, 242, 224, 196, 227, 246, 227, 226, 228}), host.t());
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{59105, 134, 132, 149, 183, 142, 141, 148, 140, 132}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{11959, 212, 216, 211, 210});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                JSONObject data = new JSONObject();
                data.put(key, 1);
                // The shape matches the handler above, with host.av() as the value. This is a
                // different call from the one-argument host.av(payload) used further down.
                data.put(decrypt_string.decrypt(new int[]{60392, 141, 134, 140, 139, 137, 154, 140, 183, 133, 157, 156, 141}), host.av());
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{42807, 80, 82, 67, 100, 84, 69, 82, 82, 89, 100, 94, 77, 82}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{56789, 182, 186, 177, 176});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The status key is added to the object that host.wo() returns, in place. If that
                // object is null, the put throws and the dispatcher returns null. The same holds
                // for the other handlers that return a host-built object.
                JSONObject data = host.wo();
                data.put(key, 1);
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{62581, 6, 1, 20, 7, 1, 42, 20, 22, 22, 16, 25, 16, 7, 26, 24, 16, 1, 16, 7, 42, 26, 23, 6, 16, 7, 3, 16, 7}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JSONObject result = new JSONObject();
                // The result object is created before the try, so the success branch and the
                // failure branch both write into the same fresh object.
                String key = decrypt_string.decrypt(new int[]{63730, 145, 157, 150, 151});
                try {
                    // 2 is the default whenever the payload is null or the field is absent or not
                    // numeric. optInt also accepts numeric strings and truncates fractions, so "3"
                    // gives 3 and 2.9 gives 2.
                    int samplingPeriod = 2;
                    if (payload != null) {
                        samplingPeriod = payload.optInt(decrypt_string.decrypt(new int[]{38896, 153, 158, 132, 149, 130, 134, 145, 156, 175, 145, 158, 148, 130, 159, 153, 148}), 2);
                    }
                    // Each start handler uses its own final listener instance, the same one its
                    // matching stop handler passes, so a stop always refers to the listener its
                    // start used.
                    SensorHelper.registerAccelerometer(JsRouter.this.context, JsRouter.this.accelerometerListener, samplingPeriod);
                    // A return from SensorHelper without a throw counts as success. The period
                    // value reaches it unchecked, so a negative or very large number is left to
                    // SensorHelper.
                    result.put(key, 1);
                } catch (Throwable th) {
                    // Failures are caught here rather than in the dispatcher, so the caller gets
                    // -1 plus th.toString() instead of a null response.
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{24043, 187, 135, 138, 146, 138, 137, 135, 142, 161, 152, 169, 153, 130, 143, 140, 142}), decrypt_string.decrypt(new int[]{48041, 192, 199, 223, 198, 194, 204, 137, 218, 221, 200, 219, 221, 246, 200, 202, 202, 204, 197, 204, 219, 198, 196, 204, 221, 204, 219, 246, 198, 203, 218, 204, 219, 223, 204, 219, 137, 204, 219, 219, 198, 219}), th);
                    result.put(key, -1);
                    // th.toString() gives the exception's class name, followed by a colon and its
                    // message when it has one.
                    result.put(decrypt_string.decrypt(new int[]{63220, 151, 155, 144, 145, 185, 135, 147}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{54986, 169, 166, 165, 185, 175, 149, 171, 169, 169, 175, 166, 175, 184, 165, 167, 175, 190, 175, 184, 149, 165, 168, 185, 175, 184, 188, 175, 184}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                // Unlike the start handlers, this reads no payload; the stop takes only the stored
                // context and listener.
                String key = decrypt_string.decrypt(new int[]{24393, 42, 38, 45, 44});
                JSONObject result = new JSONObject();
                try {
                    // This passes the same listener as the start handler above. It can run even if
                    // start never did.
                    SensorHelper.unregisterSensor(JsRouter.this.context, JsRouter.this.accelerometerListener);
                    // This reports 1 whether or not the listener was ever started, as long as
                    // SensorHelper does not throw.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{11206, 150, 170, 167, 191, 167, 164, 170, 163, 140, 181, 132, 180, 175, 162, 161, 163}), decrypt_string.decrypt(new int[]{29177, 144, 151, 143, 150, 146, 156, 217, 154, 149, 150, 138, 156, 166, 152, 154, 154, 156, 149, 156, 139, 150, 148, 156, 141, 156, 139, 166, 150, 155, 138, 156, 139, 143, 156, 139, 217, 156, 139, 139, 150, 139}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{60296, 235, 231, 236, 237, 197, 251, 239}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{41422, 189, 186, 175, 188, 186, 145, 169, 183, 188, 161, 145, 161, 172, 189, 171, 188, 184, 171, 188}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{62155, 168, 164, 175, 174});
                try {
                    int samplingPeriod = 2;
                    if (payload != null) {
                        samplingPeriod = payload.optInt(decrypt_string.decrypt(new int[]{13978, 243, 244, 238, 255, 232, 236, 251, 246, 197, 251, 244, 254, 232, 245, 243, 254}), 2);
                    }
                    // Same pattern as the accelerometer start, but with the gyroscope listener.
                    SensorHelper.registerGyroscope(JsRouter.this.context, JsRouter.this.gyroscopeListener, samplingPeriod);
                    // On success this returns a fresh object holding only the status. The failure
                    // branch adds the exception text, as the accelerometer start does.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{10766, 94, 98, 111, 119, 111, 108, 98, 107, 68, 125, 76, 124, 103, 106, 105, 107}), decrypt_string.decrypt(new int[]{40049, 24, 31, 7, 30, 26, 20, 81, 2, 5, 16, 3, 5, 46, 22, 8, 3, 30, 46, 30, 19, 2, 20, 3, 7, 20, 3, 81, 20, 3, 3, 30, 3}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{53818, 89, 85, 94, 95, 119, 73, 93}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{15268, 199, 200, 203, 215, 193, 251, 195, 221, 214, 203, 251, 203, 198, 215, 193, 214, 210, 193, 214}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                String key = decrypt_string.decrypt(new int[]{34649, 58, 54, 61, 60});
                JSONObject result = new JSONObject();
                try {
                    // Only the gyroscope listener is stopped, the same final instance its start
                    // handler registered.
                    SensorHelper.unregisterSensor(JsRouter.this.context, JsRouter.this.gyroscopeListener);
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{8781, 29, 33, 44, 52, 44, 47, 33, 40, 7, 62, 15, 63, 36, 41, 42, 40}), decrypt_string.decrypt(new int[]{62254, 71, 64, 88, 65, 69, 75, 14, 77, 66, 65, 93, 75, 113, 73, 87, 92, 65, 113, 65, 76, 93, 75, 92, 88, 75, 92, 14, 75, 92, 92, 65, 92}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{35655, 36, 40, 35, 34, 10, 52, 32}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{29745, 66, 69, 80, 67, 69, 110, 80, 82, 82, 84, 93, 84, 67, 94, 92, 84, 69, 84, 67, 110, 86, 67, 80, 69, 88, 71, 88, 69, 72, 93, 84, 66, 66, 110, 94, 83, 66, 84, 67, 71, 84, 67}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{6928, 115, 127, 116, 117});
                try {
                    int samplingPeriod = 2;
                    if (payload != null) {
                        samplingPeriod = payload.optInt(decrypt_string.decrypt(new int[]{38875, 178, 181, 175, 190, 169, 173, 186, 183, 132, 186, 181, 191, 169, 180, 178, 191}), 2);
                    }
                    // This starts the linear-acceleration listener, which only reacts to type 10 events.
                    SensorHelper.registerLinearAccelerometer(JsRouter.this.context, JsRouter.this.linearAccelListener, samplingPeriod);
                    // The linear-acceleration start reads the optional period field the same way
                    // as the other starts, with the same default of 2.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{4826, 138, 182, 187, 163, 187, 184, 182, 191, 144, 169, 152, 168, 179, 190, 189, 191}), decrypt_string.decrypt(new int[]{59528, 225, 230, 254, 231, 227, 237, 168, 251, 252, 233, 250, 252, 215, 233, 235, 235, 237, 228, 237, 250, 231, 229, 237, 252, 237, 250, 215, 239, 250, 233, 252, 225, 254, 225, 252, 241, 228, 237, 251, 251, 215, 231, 234, 251, 237, 250, 254, 237, 250, 168, 237, 250, 250, 231, 250}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{38726, 37, 41, 34, 35, 11, 53, 33}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{34804, 151, 152, 155, 135, 145, 171, 149, 151, 151, 145, 152, 145, 134, 155, 153, 145, 128, 145, 134, 171, 147, 134, 149, 128, 157, 130, 157, 128, 141, 152, 145, 135, 135, 171, 155, 150, 135, 145, 134, 130, 145, 134}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                String key = decrypt_string.decrypt(new int[]{19183, 140, 128, 139, 138});
                JSONObject result = new JSONObject();
                try {
                    // Passing the same final linearAccelListener instance lets SensorHelper match
                    // this stop to the earlier start.
                    SensorHelper.unregisterSensor(JsRouter.this.context, JsRouter.this.linearAccelListener);
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{40695, 167, 155, 150, 142, 150, 149, 155, 146, 189, 132, 181, 133, 158, 147, 144, 146}), decrypt_string.decrypt(new int[]{54304, 73, 78, 86, 79, 75, 69, 0, 67, 76, 79, 83, 69, 127, 65, 67, 67, 69, 76, 69, 82, 79, 77, 69, 84, 69, 82, 127, 71, 82, 65, 84, 73, 86, 73, 84, 89, 76, 69, 83, 83, 127, 79, 66, 83, 69, 82, 86, 69, 82, 0, 69, 82, 82, 79, 82}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{43282, 113, 125, 118, 119, 95, 97, 117}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{60327, 212, 211, 198, 213, 211, 248, 213, 200, 211, 198, 211, 206, 200, 201, 248, 209, 194, 196, 211, 200, 213, 248, 200, 197, 212, 194, 213, 209, 194, 213}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{31761, 114, 126, 117, 116});
                try {
                    int samplingPeriod = 2;
                    if (payload != null) {
                        samplingPeriod = payload.optInt(decrypt_string.decrypt(new int[]{30137, 208, 215, 205, 220, 203, 207, 216, 213, 230, 216, 215, 221, 203, 214, 208, 221}), 2);
                    }
                    // This starts the orientation listener, whose output depends on both accelerometer and magnetic
                    // events. Until both kinds have arrived, the orientation rests on only one of
                    // the two readings.
                    SensorHelper.registerAccelerometerAndMagnetometer(JsRouter.this.context, JsRouter.this.orientationListener, samplingPeriod);
                    // This is set when SensorHelper returns normally; nothing here checks that the
                    // device actually has both sensors.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{53688, 232, 212, 217, 193, 217, 218, 212, 221, 242, 203, 250, 202, 209, 220, 223, 221}), decrypt_string.decrypt(new int[]{19061, 28, 27, 3, 26, 30, 16, 85, 6, 1, 20, 7, 1, 42, 7, 26, 1, 20, 1, 28, 26, 27, 42, 3, 16, 22, 1, 26, 7, 42, 26, 23, 6, 16, 7, 3, 16, 7, 85, 16, 7, 7, 26, 7}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{33244, 191, 179, 184, 185, 145, 175, 187}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{33377, 2, 13, 14, 18, 4, 62, 19, 14, 21, 0, 21, 8, 14, 15, 62, 23, 4, 2, 21, 14, 19, 62, 14, 3, 18, 4, 19, 23, 4, 19}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                String key = decrypt_string.decrypt(new int[]{27000, 27, 23, 28, 29});
                JSONObject result = new JSONObject();
                try {
                    // This stops the orientation listener only. The other three listeners, if started, keep running.
                    SensorHelper.unregisterSensor(JsRouter.this.context, JsRouter.this.orientationListener);
                    // The static orientation buffers in SensorHelper keep their last values after
                    // this stop. A later start therefore computes its first orientations from
                    // those values until fresh events replace them.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{24486, 246, 202, 199, 223, 199, 196, 202, 195, 236, 213, 228, 212, 207, 194, 193, 195}), decrypt_string.decrypt(new int[]{37589, 188, 187, 163, 186, 190, 176, 245, 182, 185, 186, 166, 176, 138, 167, 186, 161, 180, 161, 188, 186, 187, 138, 163, 176, 182, 161, 186, 167, 138, 186, 183, 166, 176, 167, 163, 176, 167, 245, 176, 167, 167, 186, 167}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{19162, 185, 181, 190, 191, 151, 169, 189}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{8267, 47, 46, 61, 34, 40, 46, 20, 56, 35, 42, 32, 46}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                String key = decrypt_string.decrypt(new int[]{3432, 11, 7, 12, 13});
                JSONObject result = new JSONObject();
                try {
                    // This handler and the next differ only in the long passed to mr.p: 300 here,
                    // 150 there.
                    SensorHelper.vibrate(JsRouter.this.context, 300L);
                    // Like the sensor starts, this needs no live host, because it uses the context
                    // stored at construction.
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{34536, 184, 132, 137, 145, 137, 138, 132, 141, 162, 155, 170, 154, 129, 140, 143, 141}), decrypt_string.decrypt(new int[]{59733, 60, 59, 35, 58, 62, 48, 117, 49, 48, 35, 60, 54, 48, 10, 38, 61, 52, 62, 48, 117, 48, 39, 39, 58, 39}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{2298, 153, 149, 158, 159, 183, 137, 157}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{54494, 186, 187, 168, 183, 189, 187, 129, 173, 182, 191, 181, 187, 129, 173, 182, 177, 172, 170}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                String key = decrypt_string.decrypt(new int[]{39137, 130, 142, 133, 132});
                JSONObject result = new JSONObject();
                try {
                    // This passes 150 where the handler above passes 300; everything else,
                    // including the error report, is the same.
                    SensorHelper.vibrate(JsRouter.this.context, 150L);
                    result.put(key, 1);
                } catch (Throwable th) {
                    ErrorLogger.logError(decrypt_string.decrypt(new int[]{36500, 196, 248, 245, 237, 245, 246, 248, 241, 222, 231, 214, 230, 253, 240, 243, 241}), decrypt_string.decrypt(new int[]{43888, 25, 30, 6, 31, 27, 21, 80, 20, 21, 6, 25, 19, 21, 47, 3, 24, 17, 27, 21, 80, 21, 2, 2, 31, 2}), th);
                    result.put(key, -1);
                    result.put(decrypt_string.decrypt(new int[]{62, 93, 81, 90, 91, 115, 77, 89}), th.toString());
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{62734, 126, 98, 111, 119, 111, 108, 98, 107, 81, 125, 122, 119, 98, 107}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{45047, 148, 152, 147, 146});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The status key is written into the object returned by host.yp(). A null return
                // makes the dispatcher answer null.
                JSONObject result2 = host.yp();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{12777, 154, 140, 135, 141, 187, 140, 158, 136, 155, 141}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{10924, 207, 195, 200, 201});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.x() is called for its effect only. The page's payload is not passed on, and
                // the status is 1 once the call returns.
                host.x();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{20170, 189, 175, 168, 188, 163, 175, 189, 149, 190, 163, 167, 175, 149, 190, 184, 171, 169, 161}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                // This returns an empty object. It is the only handler whose own code sets no
                // status, and it calls nothing, so it answers the same with or without a host.
                return new JSONObject();
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{2399, 47, 51, 62, 38, 62, 61, 51, 58, 0, 58, 41, 58, 49, 43}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                // The host is fetched before the payload check, so a collected host or a missing
                // payload on its own gives -1.
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{59849, 170, 166, 173, 172});
                // Both a live host and a payload are required here, unlike most handlers, which
                // accept a null payload.
                if (host == null || payload == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // With Android's org.json, the first argument is null when the field is missing,
                // and a non-string value is passed as its string form. The second is null when the
                // field is missing or not an object.
                host.yp(payload.optString(decrypt_string.decrypt(new int[]{32459, 174, 189, 174, 165, 191}), null), payload.optJSONObject(decrypt_string.decrypt(new int[]{24315, 139, 154, 137, 154, 150, 136})));
                // This is reached only after the two-argument host.yp(String, JSONObject) returns.
                // That call is separate from the no-argument host.yp() and the one-argument
                // host.yp(payload) used elsewhere.
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{41221, 119, 96, 117, 106, 119, 113, 68, 97}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{34603, 72, 68, 79, 78});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to the host unchanged and may be null. The same holds for every
                // forwarding handler below.
                host.pm(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{16103, 132, 139, 136, 148, 130}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{18230, 85, 89, 82, 83});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to host.a. The handler further down calls controller.a instead,
                // which goes through the host's controller and reports -1 when there is none.
                host.a(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{45659, 52, 43, 62, 53, 26, 63, 23, 58, 53, 63, 11, 58, 60, 62, 23, 50, 53, 48, 40}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{462, 173, 161, 170, 171});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This calls the one-argument host.dq(payload), not the no-argument host.dq() that
                // getController uses to fetch the controller. It therefore works even when the
                // host has no controller.
                host.dq(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{9743, 104, 106, 123, 80, 121, 102, 106, 120, 127, 96, 125, 123}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{62129, 210, 222, 213, 212});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.uu() builds the answer, and the status key is then put into that same
                // object, overwriting any status value it already held.
                JSONObject result2 = host.uu();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{22900, 30, 7, 7, 16, 31, 43, 24, 27, 21, 16, 43, 18, 29, 26, 29, 7, 28}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{18547, 16, 28, 23, 22});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.jz() is called for its effect only; the payload is not passed on.
                host.jz();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{36349, 141, 145, 156, 132, 156, 159, 145, 152, 162, 144, 156, 137, 152, 143, 148, 156, 145, 162, 143, 152, 147, 153, 152, 143, 162, 143, 152, 142, 136, 145, 137}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{59156, 119, 123, 112, 113});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to host.ck. The controller handler further down calls
                // controller.ck instead and needs a controller to be present.
                host.ck(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{10232, 156, 157, 140, 157, 155, 140, 167, 155, 144, 153, 150, 159, 157, 167, 136, 148, 153, 129, 153, 154, 148, 157, 167, 155, 148, 145, 155, 147}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{37433, 90, 86, 93, 92});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The no-argument host.o() supplies the answer. This is a different call from
                // host.o(payload) further down, which reports only the status.
                JSONObject result2 = host.o();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{12444, 255, 244, 249, 255, 247, 195, 255, 253, 241, 249, 238, 253, 195, 236, 249, 238, 241, 245, 239, 239, 245, 243, 242}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{8361, 202, 198, 205, 204});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The shape matches the handler above, with host.nb() building the answer;
                // host.nb(payload) further down is a separate call.
                JSONObject result2 = host.nb();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{24621, 78, 69, 72, 78, 70, 114, 72, 85, 89, 72, 95, 67, 76, 65, 114, 94, 89, 66, 95, 76, 74, 72}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{48638, 157, 145, 154, 155});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // Unlike the other host-built answers, this status depends on the object's
                // content, not only on the host being alive.
                JSONObject data = host.po();
                // isNull is true both when the field is absent and when it holds JSON null, and
                // either case yields status -1 on the returned object.
                if (data.isNull(decrypt_string.decrypt(new int[]{16221, 47, 56, 46, 40, 49, 41}))) {
                    // Example: an object lacking that field, or holding JSON null in it, gets -1.
                    // One holding any other value there, even 0 or false, gets 1.
                    data.put(key, -1);
                } else {
                    data.put(key, 1);
                }
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{18451, 99, 127, 114, 106, 114, 113, 127, 118, 76, 124, 99, 118, 125, 76, 112, 114, 126, 118, 97, 114}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{13314, 97, 109, 102, 103});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This calls the one-argument host.p(payload). It is separate from host.p(), which
                // fills the capability answer, and from the two-argument host.p that the sensor
                // listeners send records through.
                host.p(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{53261, 125, 97, 108, 116, 108, 111, 97, 104, 82, 125, 100, 110, 102, 82, 125, 101, 98, 121, 98}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{15165, 94, 82, 89, 88});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to host.yp. The controller handler near the top calls
                // controller.yp instead and reports -1 when the host has no controller.
                host.yp(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{16709, 53, 41, 36, 60, 36, 39, 41, 32, 26, 33, 42, 50, 43, 41, 42, 36, 33, 26, 40, 32, 33, 44, 36, 26, 44, 43, 26, 53, 45, 42, 49, 42, 54}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{29067, 232, 228, 239, 238});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This is host.e(payload), not the no-argument host.e() whose string fills the
                // capability answer.
                host.e(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{29214, 110, 114, 127, 103, 127, 124, 114, 123, 65, 110, 108, 123, 104, 123, 112, 106, 74, 113, 107, 125, 118, 91, 104, 123, 112, 106}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{7625, 170, 166, 173, 172});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This is host.ut(payload); the no-argument host.ut() supplies a field of the
                // capability answer.
                host.ut(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{8556, 28, 0, 13, 21, 13, 14, 0, 9, 51, 31, 9, 24, 24, 5, 2, 11, 31, 51, 5, 2, 10, 3}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{9016, 91, 87, 92, 93});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The no-argument host.ck() builds the answer, while host.ck(payload) above only
                // receives the payload.
                JSONObject result2 = host.ck();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{65514, 154, 134, 139, 147, 139, 136, 134, 143, 181, 134, 133, 139, 142, 181, 135, 139, 131, 132, 181, 153, 137, 143, 132, 143}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{60144, 147, 159, 148, 149});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.se() is called for its effect only; the payload is not passed on.
                host.se();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{2828, 124, 96, 109, 117, 109, 110, 96, 105, 83, 105, 98, 120, 105, 126, 83, 127, 105, 111, 120, 101, 99, 98}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{63871, 28, 16, 27, 26});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This is host.q(payload), not the no-argument host.q() whose string goes into the
                // capability answer.
                host.q(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{10736, 128, 156, 145, 137, 145, 146, 156, 149, 175, 149, 158, 148}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{42733, 142, 130, 137, 136});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This takes no payload, and the status is 1 once host.g() returns.
                host.g();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{34688, 240, 236, 225, 249, 225, 226, 236, 229, 223, 230, 233, 238, 233, 243, 232, 223, 240, 236, 225, 249, 223, 240, 236, 225, 249, 225, 226, 236, 229}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{38336, 163, 175, 164, 165});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The no-argument shape matches the handler above, but calls host.u().
                host.u();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{45620, 68, 88, 85, 77, 85, 86, 88, 81, 107, 64, 70, 85, 90, 71, 82, 70, 91, 89, 107, 89, 91, 80, 65, 88, 81, 107, 71, 92, 91, 67}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{10466, 129, 141, 134, 135});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                host.xo();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{6136, 136, 148, 153, 129, 153, 154, 148, 157, 167, 140, 138, 153, 150, 139, 158, 138, 151, 149, 167, 149, 151, 156, 141, 148, 157, 167, 155, 144, 153, 150, 159, 157, 167, 155, 151, 148, 151, 138}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{63101, 30, 18, 25, 24});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // Status 1 means only that host.m() returned without throwing; nothing it gives
                // back is read.
                host.m();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{50343, 215, 203, 198, 222, 198, 197, 203, 194, 248, 212, 194, 211, 248, 212, 196, 213, 200, 203, 203, 248, 213, 194, 196, 211}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{12352, 35, 47, 36, 37});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This is host.av(payload); the no-argument host.av() supplies the value of an
                // earlier handler.
                host.av(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{21648, 224, 252, 241, 233, 241, 242, 252, 245, 207, 243, 252, 249, 243, 251, 207, 241, 226, 245, 241}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{35341, 110, 98, 105, 104});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // This is host.t(payload); host.t() with no argument supplies the value of an
                // earlier handler.
                host.t(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{52394, 218, 198, 203, 211, 203, 200, 198, 207, 245, 216, 207, 203, 198, 245, 218, 198, 203, 211, 245, 217, 222, 203, 216, 222}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{38888, 139, 135, 140, 141});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                host.uy();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{56821, 133, 153, 148, 140, 148, 151, 153, 144, 170, 152, 148, 129, 144, 135, 156, 148, 153, 170, 147, 156, 135, 134, 129, 170, 147, 135, 148, 152, 144, 170, 134, 157, 154, 130}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{50269, 62, 50, 57, 56});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                host.ri();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{25423, 63, 35, 46, 54, 46, 45, 35, 42, 16, 60, 59, 58, 44, 36, 16, 44, 39, 42, 44, 36, 16, 63, 32, 33, 40}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{12551, 100, 104, 99, 98});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // As in the other handlers that take no payload, the host is fetched first, so a
                // collected host gives -1 and host.y() is not called.
                host.y();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{48613, 149, 137, 132, 156, 132, 135, 137, 128, 186, 136, 132, 145, 128, 151, 140, 132, 137, 186, 132, 129, 139, 138, 151, 136, 132, 137, 186, 136, 132, 150, 142}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{40523, 40, 36, 47, 46});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.o(payload) here answers only the status, while host.o() above builds the
                // whole answer.
                host.o(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{4705, 17, 13, 0, 24, 0, 3, 13, 4, 62, 13, 14, 15, 6, 62, 17, 19, 4, 18, 18, 62, 17, 0, 15, 4, 13}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{25379, 64, 76, 71, 70});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                host.qx();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{299, 91, 71, 74, 82, 74, 73, 71, 78, 116, 74, 71, 91, 67, 74, 116, 91, 71, 74, 82, 78, 89, 116, 91, 71, 74, 82}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{35618, 65, 77, 70, 71});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to host.mr. As elsewhere, a null payload is passed on rather
                // than rejected here.
                host.mr(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{32221, 173, 177, 188, 164, 188, 191, 177, 184, 130, 169, 175, 188, 179, 174, 187, 175, 178, 176, 130, 176, 178, 185, 168, 177, 184, 130, 181, 180, 186, 181, 177, 180, 186, 181, 169}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{52852, 23, 27, 16, 17});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                host.dj();
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{60325, 213, 201, 196, 220, 196, 199, 201, 192, 250, 214, 192, 203, 193, 250, 198, 201, 204, 198, 206, 250, 192, 211, 192, 203, 209}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{738, 129, 141, 134, 135});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to host.z, and the handler reports 1 once that call returns.
                host.z(payload);
                JSONObject result2 = new JSONObject();
                result2.put(key, 1);
                return result2;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{29592, 232, 244, 249, 225, 249, 250, 244, 253, 199, 233, 237, 253, 234, 225, 199, 245, 253, 252, 241, 249, 199, 232, 253, 234, 245, 241, 235, 235, 241, 247, 246, 199, 252, 253, 251, 244, 249, 234, 253}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{52473, 154, 150, 157, 156});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // The payload is passed to host.nb and the status key is added to the object it
                // returns. A null result ends in a null dispatcher response.
                JSONObject data = host.nb(payload);
                data.put(key, 1);
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{59327, 207, 211, 222, 198, 222, 221, 211, 218, 224, 206, 202, 218, 205, 198, 224, 210, 218, 219, 214, 222, 224, 207, 218, 205, 210, 214, 204, 204, 214, 208, 209, 224, 218, 209, 222, 221, 211, 218}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                JsRouterHost host = JsRouter.this.getHost();
                String key = decrypt_string.decrypt(new int[]{34760, 171, 167, 172, 173});
                if (host == null) {
                    JSONObject result = new JSONObject();
                    result.put(key, -1);
                    return result;
                }
                // host.po(payload) builds the answer. Unlike the no-argument host.po() handler
                // above, the status is set to 1 without looking at any field of it.
                JSONObject data = host.po(payload);
                data.put(key, 1);
                return data;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{36649, 89, 69, 72, 80, 72, 75, 69, 76, 118, 72, 89, 89, 69, 80, 118, 68, 76, 77, 64, 72, 118, 89, 76, 91, 68, 64, 90, 90, 64, 70, 71}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                // Like the other controller handlers, this returns -1 without calling anything
                // when no controller is available.
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{2431, 28, 16, 27, 26});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // The controller is fetched once for this call, so if the host replaces it in
                // between, this call still goes to the one already fetched.
                controller.ck(payload);
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{53931, 219, 199, 202, 210, 202, 201, 199, 206, 244, 216, 223, 202, 217, 223, 244, 192, 220, 216}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{39104, 163, 175, 164, 165});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to controller.pm; host.pm(payload) above is a separate target
                // reached without the controller.
                controller.pm(payload);
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{2389, 37, 57, 52, 44, 52, 55, 57, 48, 10, 54, 57, 58, 38, 48, 10, 62, 34, 38}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{8447, 156, 144, 155, 154});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // controller.nb() takes no argument, so the page's payload is dropped here. The
                // other six controller calls in this class all receive it.
                controller.nb();
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{35633, 65, 93, 80, 72, 80, 83, 93, 84, 110, 71, 88, 85, 84, 94, 110, 65, 67, 84, 93, 94, 80, 85, 110, 69, 80, 66, 90, 110, 80, 85, 85}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{15807, 220, 208, 219, 218});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // The payload goes to controller.a. A -1 here means the host is gone or has no
                // controller, not that the call failed.
                controller.a(payload);
                result.put(key, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{49401, 137, 149, 152, 128, 152, 155, 149, 156, 166, 143, 144, 157, 156, 150, 166, 137, 139, 156, 149, 150, 152, 157, 166, 141, 152, 138, 146, 166, 154, 152, 151, 154, 156, 149}), new Handler() {
            @Override
            public JSONObject handle(JSONObject payload) throws Throwable {
                AdPageController controller = JsRouter.this.getController();
                JSONObject result = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{45393, 50, 62, 53, 52});
                if (controller == null) {
                    result.put(key, -1);
                    return result;
                }
                // This calls controller.dq(payload) through the controller that host.dq()
                // supplies. The handler above instead calls host.dq(payload) directly.
                controller.dq(payload);
                result.put(key, 1);
                return result;
            }
        });
    }

    /**
     * This returns null before construction has set the reference and after the host has been
     * collected. Every caller checks for that.
     */
    private JsRouterHost getHost() {
        if (this.hostRef == null) {
            return null;
        }
        // WeakReference.get returns null once the collector has cleared the host. A caller's local
        // variable keeps the host alive only while that call runs.
        return this.hostRef.get();
    }

    /**
     * The controller comes from the host on each call and is never cached, so a replaced
     * controller is picked up on the next request.
     */
    private AdPageController getController() {
        JsRouterHost host = getHost();
        if (host == null) {
            return null;
        }
        // The no-argument host.dq() supplies the controller, and a null from it is treated the
        // same as a collected host.
        return host.dq();
    }

    /**
     * Callers get one of three shapes: the handler's result, an object whose status is -1 when no
     * handler is registered under name, or null when the handler threw. Exceptions never reach the
     * caller.
     */
    public JSONObject dispatch(String name, JSONObject payload) {
        try {
            // HashMap accepts a null name without throwing; with no handler under it, such a call
            // gets the -1 object below.
            Handler handler = this.handlers.get(name);
            if (handler != null) {
                // The payload goes in unchanged, and the handler's object comes back as is,
                // without a copy.
                return handler.handle(payload);
            }
            // An unknown name is not an exception. It yields a fresh object carrying -1 under the
            // status key.
            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{56561, 146, 158, 149, 148}), -1);
            return result;
        } catch (Throwable th) {
            // The Throwable is logged before null is returned, so the handler's failure is visible
            // only in the log, not to the caller.
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{51412, 132, 184, 181, 173, 181, 182, 184, 177, 158, 167, 150, 166, 189, 176, 179, 177}), decrypt_string.decrypt(new int[]{22214, 175, 168, 176, 169, 173, 163, 230, 163, 180, 180, 169, 180}), th);
            // Any Throwable from a handler ends here, including a NullPointerException from a host
            // getter that returned null. The caller receives null rather than a status object.
            return null;
        }
    }

    // Unregisters all four sensor listeners.
    public void unregisterSensors() {
        // These run in sequence with no catch, so an exception from one stop call skips the
        // remaining listeners and propagates to the caller.
        SensorHelper.unregisterSensor(this.context, this.accelerometerListener);
        // This uses the context kept at construction, so it works after the host is gone. Unlike
        // the stop handlers, nothing here catches or logs a failure.
        SensorHelper.unregisterSensor(this.context, this.gyroscopeListener);
        SensorHelper.unregisterSensor(this.context, this.linearAccelListener);
        // Like the stop handlers, this can be called when some or all of the listeners were never
        // started.
        SensorHelper.unregisterSensor(this.context, this.orientationListener);
    }
}
