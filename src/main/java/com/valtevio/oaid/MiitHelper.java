package com.valtevio.oaid;

import android.content.Context;
import android.util.Log;

/**
 * Asks the device's MSA (mobile security alliance) OAID service for the ids. The MSA SDK is not
 * part of this build, so the answer is always empty and OaidSDK goes on to its CN lookup.
 */
public class MiitHelper {
    private final AppIdsUpdater listener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        Log.d("MiitHelper", "no MSA OAID service in this build");
        if (listener != null) {
            listener.OnIdsAvalid("");
        }
    }
}
