package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the manifest meta-data. YDSDK creates it with its public no-argument
 * constructor and relays the application's events to it.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context baseContext);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
