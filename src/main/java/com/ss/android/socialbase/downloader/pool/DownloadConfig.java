/*
 * Read-only view over a JSON settings object that turns optional keys into download tuning values.
 * Each getter supplies a default when its key is missing, and some clamp the result to a floor or
 * to -1. Every getter reads the JSON on each call, so changes to the wrapped object show up at
 * once. Only the connection count is stored; setConnectionCount computes it from the caller's
 * preference, a capped JSON limit and the mode.
 */
package com.ss.android.socialbase.downloader.pool;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadConfig {
    private final JSONObject json;
    private int connectionCount;

    private DownloadConfig(JSONObject data) {
        json = data;
    }

    public void setConnectionCount(int count) {
        connectionCount = clampConnections(count);
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    private int readNetworkMode() {
        // A missing key defaults to 2, which passes isMultiThreadEnabled and fails isWifiOnly.
        return json.optInt(decrypt_string.decrypt(new int[]{53622, 3, 4, 26, 41, 20, 23, 26, 23, 24, 21, 19}), 2);
    }

    public boolean isMultiThreadEnabled() {
        return readNetworkMode() > 0;
    }

    public boolean isWifiOnly() {
        return readNetworkMode() == 1;
    }

    public int getBufferSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{40698, 152, 143, 156, 156, 159, 136, 165, 153, 149, 143, 148, 142}), 512);
    }

    public int getChunkSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{61737, 75, 92, 79, 79, 76, 91, 118, 90, 64, 83, 76}), 8192);
    }

    public boolean isSingleFileMode() {
        return json.optInt(decrypt_string.decrypt(new int[]{13720, 235, 253, 255, 245, 253, 246, 236, 199, 245, 247, 252, 253}), 1) == 0;
    }

    public long getMinSegmentSize() {
        // The value is in KiB with a 64 KiB floor: the default 512 gives 524288 bytes, while 16 is
        // raised to 65536.
        long v = json.optInt(decrypt_string.decrypt(new int[]{8081, 226, 244, 246, 252, 244, 255, 229, 206, 252, 248, 255, 206, 250, 243}), 512) * 1024L;
        return v < (64 * 1024L) ? (64 * 1024L) : v;
    }

    public long getMinRangeSize() {
        long base = 1L << 20;
        // The value is in MiB with a 5 MiB floor: the default 10 gives 10485760 bytes, while 3 is
        // raised to 5242880.
        long v = json.optInt(decrypt_string.decrypt(new int[]{8485, 86, 64, 66, 72, 64, 75, 81, 122, 72, 76, 75, 122, 76, 75, 76, 81, 122, 72, 71}), 10) * base;
        return v < (5 * base) ? (5 * base) : v;
    }

    public long getMaxSize() {
        long v = json.optInt(decrypt_string.decrypt(new int[]{14390, 69, 83, 81, 91, 83, 88, 66, 105, 91, 87, 78, 105, 93, 84}), 0) * (1L << 20);
        // The value is in MiB; any result below getMinSegmentSize, including the default 0,
        // returns -1.
        return v < getMinSegmentSize() ? -1L : v;
    }

    public long getMinSpeed() {
        long v = json.optInt(decrypt_string.decrypt(new int[]{14749, 254, 242, 243, 243, 248, 254, 233, 194, 233, 244, 240, 248, 242, 232, 233}), -1);
        // Values below 2000, including the missing-key default -1, become -1; getMaxSpeed does the
        // same below 4000.
        return v < 2000 ? -1 : v;
    }

    public long getMaxSpeed() {
        long v = json.optInt(decrypt_string.decrypt(new int[]{49866, 184, 175, 171, 174, 149, 190, 163, 167, 175, 165, 191, 190}), -1);
        return v < 4000 ? -1 : v;
    }

    public int getRetryCount() {
        return json.optInt(decrypt_string.decrypt(new int[]{967, 174, 183, 152, 180, 179, 181, 166, 179, 162, 160, 190}), 0);
    }

    private int clampConnections(int preferred) {
        // The JSON cap defaults to 4 and is limited to 16. A cap of 0 or less yields the preferred
        // count when the mode is above 0, otherwise 1. Mode 1 takes the smaller of cap and
        // preferred; any other mode takes the cap. Example: with cap 4, mode 1 and preferred 8
        // give 4, mode 1 and preferred 2 give 2, and mode 2 gives 4 either way.
        int cap = json.optInt(decrypt_string.decrypt(new int[]{41982, 138, 150, 140, 155, 159, 154, 161, 157, 145, 139, 144, 138}), 4);
        if (cap > 16) cap = 16;
        if (cap <= 0) {
            return readNetworkMode() > 0 ? preferred : 1;
        }
        return (readNetworkMode() == 1) ? Math.min(cap, preferred) : cap;
    }

    public float getRatio() {
        return (float) json.optDouble(decrypt_string.decrypt(new int[]{27961, 84, 88, 80, 87, 102, 75, 88, 77, 80, 86}), 0D);
    }

    public int getMode() {
        return json.optInt(decrypt_string.decrypt(new int[]{37230, 28, 15, 26, 7, 1, 49, 29, 11, 9, 3, 11, 0, 26}), 0);
    }

    public float getClampedRatio() {
        float v = (float) json.optDouble(decrypt_string.decrypt(new int[]{42382, 254, 225, 225, 252, 209, 253, 254, 235, 235, 234, 209, 252, 239, 250, 231, 225}), 0D);
        // Clamped into 0..1: 1.5 becomes 1, -0.2 becomes 0, and the default 0 stays 0.
        return Math.min(Math.max(0f, v), 1f);
    }

    public static DownloadConfig from(JSONObject data) {
        return new DownloadConfig(data);
    }
}
