package com.valtevio.cnoaid;

import android.app.Application;

/**
 * Keeps the application the OAID lookups run with.
 */
public class DeviceIdentifier {
    private static Application application;

    public static void register(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }
}
