/*
 * Pre-initialises UMeng from a proxy application lifecycle, and only onProxyCreate does any work.
 * It parses the parameters held by YDSDK into the UMengSDK singleton. It then uses that
 * singleton's debug flag, app key and channel to set UMeng logging and call UMConfigure.preInit
 * with the YDSDK application.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;

public class UMengApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        // Any exception is logged and leaves the SDK unconfigured.
        try {
            Log.d(decrypt_string.decrypt(new int[]{29642,147,142,153,142,129}), decrypt_string.decrypt(new int[]{37080,141,149,189,182,191,153,168,168,180,177,187,185,172,177,183,182,248,245,245,230,248,183,182,136,170,183,160,161,155,170,189,185,172,189}));

            // Parsing has to run first, since the debug flag, app key and channel read below all
            // come from it.
            UMengSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
            UMConfigure.setLogEnabled(UMengSDK.getInstance().isDEBUG_MODES());
            // The app key and channel are passed as parsed, so empty SDK parameters reach preInit
            // unchanged.
            UMConfigure.preInit(YDSDK.getInstance().getApplication(), UMengSDK.getInstance().getAppKey(), UMengSDK.getInstance().getChannel());
        }catch (Exception e){
            Log.e("UMengApplication", "onProxyCreate: UMeng pre-init error", e);
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context baseContext) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
