/*
 * Turns Bridge calls, identified by integer method codes, into CSJSplashAdListener callbacks.
 * Bridge payloads taken from the ValueSet are wrapped in SplashAdInfo or SplashLoadFailInfo before
 * each callback. call always returns null whatever type is requested, and subclasses receive every
 * non-null-listener call through handleUnknown.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashLoadFailInfo;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.reflect.Method;

public class SplashAdBridge implements Bridge {
    private final TTAdNative.CSJSplashAdListener listener;

    private ValueSet valueSet;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;
        // values() hands back the set assigned here for the bridge's whole lifetime.
        valueSet = b.a;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> clazz) {
        // With no listener the call returns null at once and handleUnknown is skipped.
        if (listener == null) {
            return null;
        }

        // Code 114103 is load failure with the error at index 0. 114102 is load success, 114104 is
        // render success with the ad at index 0, and 114105 is render failure with the ad at 0 and
        // the error at 1.
        switch (method) {
            case 114103:
                SplashLoadFailInfo loadFailInfo = new SplashLoadFailInfo(
                        values.objectValue(0, Bridge.class));
                listener.onSplashLoadFail(loadFailInfo);
                break;
            case 114102:
                Bridge adBridge = values.objectValue(0, Bridge.class);
                SplashAdInfo adInfo = new SplashAdInfo(adBridge);

                try {
                    // If the ad bridge is null, no listener method is called for a successful
                    // load.
                    if (adBridge != null) {
                        // Index 1 of the ad bridge's values is compared with 5700. Below that, a
                        // no-argument method is looked up by reflection and onSplashLoadSuccess is
                        // not called.
                        if (adBridge.values().intValue(1) < 5700) {
                            //低于 5700 时通过反射调用监听器方法
                            Method declaredMethod;
                            Class<? extends TTAdNative.CSJSplashAdListener> listenerClass = listener.getClass();
                            // getDeclaredMethod only finds methods declared directly on the
                            // listener's runtime class, not inherited ones. A missing method
                            // throws and is caught below.
                            declaredMethod = listenerClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{13084, 115, 114, 79, 108, 112, 125, 111, 116, 80, 115, 125, 120, 79, 105, 127, 127, 121, 111, 111}), null);
                            if (declaredMethod != null) {
                                declaredMethod.invoke(listener);
                            }
                        } else {
                            listener.onSplashLoadSuccess(adInfo);
                        }
                    }
                } catch (Exception e) {
                    // Reflection or listener exceptions are printed and swallowed, so call still
                    // returns normally.
                    e.printStackTrace();
                }

                break;
            case 114104:
                adInfo = new SplashAdInfo(values.objectValue(0, Bridge.class));
                listener.onSplashRenderSuccess(adInfo);
                break;
            case 114105:
                adInfo = new SplashAdInfo(values.objectValue(0, Bridge.class));
                SplashLoadFailInfo renderFailInfo = new SplashLoadFailInfo(
                        values.objectValue(1, Bridge.class));

                listener.onSplashRenderFail(adInfo, renderFailInfo);
                break;
            default:
                break;
        }

        // Runs after every code, including the handled ones, so an override sees all calls. The
        // base version does nothing.
        handleUnknown(method, values, clazz);
        return null;
    }

    protected void handleUnknown(int method, ValueSet values, Class clazz) {

    }
}
