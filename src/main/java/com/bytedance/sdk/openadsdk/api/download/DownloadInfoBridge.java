/*
 * Wraps a DownloadShortInfo so it can be passed through the Bridge interface. Outside code reaches
 * it in two ways: call() answers integer request codes, and values() exports the info's fields as
 * a ValueSet keyed by integer codes. Every getter checks for a missing wrapped info, so the bridge
 * still works when built with null and returns fixed fallback values.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;

public class DownloadInfoBridge implements Bridge {

    /**
     * May be null. Every accessor below checks it first instead of failing.
     */
    private DownloadShortInfo info;

    public DownloadInfoBridge(DownloadShortInfo downloadInfo) {
        this.info = downloadInfo;
    }

    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        switch (code) {
            case 223700:
                // The object stored under key 223709 is compared through equals(), which compares
                // it with the wrapped info rather than with this bridge. The Boolean is returned
                // unchecked as T.
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            case 223701:
                // Returns the hash of the wrapped info as an Integer.
                return (T) Integer.valueOf(hashCode());
            default:
                // Any other code returns null. The requested class is never consulted.
                return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this.info != null) {
            return this.info.equals(other);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns 0 when no info is wrapped, matching equals(), which is always false in that
        // case.
        if (this.info != null) {
            return this.info.hashCode();
        }
        return 0;
    }

    @Override
    public ValueSet values() {
        // Each getter's result goes in under its own key, 223702 through 223708 in getter order. A
        // bridge without info therefore exports the fallback values (-1, 0, false and the fixed
        // file name).
        return com.xiaomi.ad.mediation.sdk.b.a()
                .a(223702, getId())
                .a(223703, getStatus())
                .a(223704, getTotalBytes())
                .a(223705, getCurrentBytes())
                .a(223706, getFileName())
                .a(223707, getFailStatus())
                .a(223708, isOnlyWifi())
                .b();
    }

    public long getId() {
        if (this.info != null) {
            return this.info.id;
        }
        // -1 is the fallback for a missing info, as in the other numeric getters except
        // getFailStatus.
        return -1;
    }

    public int getStatus() {
        if (this.info != null) {
            return this.info.status;
        }
        return -1;
    }

    public long getTotalBytes() {
        if (this.info != null) {
            return this.info.totalBytes;
        }
        return -1;
    }

    public long getCurrentBytes() {
        if (this.info != null) {
            return this.info.currentBytes;
        }
        return -1;
    }

    public String getFileName() {
        if (this.info != null) {
            return this.info.fileName;
        }
        // Without an info this returns a fixed decoded string instead of null.
        return decrypt_string.decrypt(new int[]{19549});
    }

    public int getFailStatus() {
        if (this.info != null) {
            return this.info.failStatus;
        }
        // The fallback here is 0, not -1 like the other numeric getters.
        return 0;
    }

    public boolean isOnlyWifi() {
        if (this.info != null) {
            return this.info.onlyWifi;
        }
        return false;
    }
}
