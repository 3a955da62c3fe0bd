package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.hardware.SensorEventListener;

/**
 * A host-supplied sensor proxy: decides whether page sensors may run and may take over their registration.
 */
public interface JsController {
    boolean isSensorEnabled();

    boolean interceptsSensorRegistration();

    void registerSensor(Context context, SensorEventListener listener, int sensorType, int rate);
}
