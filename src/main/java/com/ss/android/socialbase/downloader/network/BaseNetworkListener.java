/*
 * No-op defaults for the progress, error and result callbacks, so a subclass overrides only what
 * it needs; getName and getType return fixed strings produced by decrypt_string.
 */
package com.ss.android.socialbase.downloader.network;

import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseNetworkListener implements DownloadHttpConnection {
    public void onProgress(long speed) {
    }

    public void onError(Throwable throwable) {
    }

    public void onResult(JSONObject json, boolean flag) {
    }

    public String getName() {
        return decrypt_string.decrypt(new int[]{51275});
    }

    public String getType() {
        return decrypt_string.decrypt(new int[]{59289});
    }
}
