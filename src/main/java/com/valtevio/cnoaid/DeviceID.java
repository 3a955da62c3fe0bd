package com.valtevio.cnoaid;

import android.content.Context;

/**
 * Looks up the device's OAID through its vendor's identifier service. No vendor identifier service
 * is known to this build, so every lookup answers with an error and the caller keeps its default.
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        Context ctx = context != null ? context : DeviceIdentifier.getApplication();
        if (ctx == null) {
            getter.onOAIDGetError(new IllegalStateException("DeviceIdentifier.register was not called"));
            return;
        }
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
