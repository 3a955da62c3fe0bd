/*
 * Holds a process's flags and timestamps and converts them to and from JSON. toJson writes all
 * eight fields under fixed keys. fromJson builds a fresh instance through the setters, reading
 * each key with optBoolean or optLong. Every setter except setReady returns this, so calls can be
 * chained.
 */
package com.bytedance.sdk.openadsdk.core.multipro.settings;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Process state value object.
 */
public class ProcessState {

    public boolean foreground;
    public boolean running;
    public boolean dataEnabled;
    public boolean uploaded;
    public boolean ready;
    /**
     * The three long fields are stored exactly as given; this class enforces no unit or clock.
     */
    public long bootTime;
    public long activeTime;
    public long lastUpdated;

    /**
     * Pairs an availability check with getState, so a caller can test isAvailable before reading
     * the state.
     */
    public interface StateSource {

        boolean isAvailable();

        ProcessState getState();
    }

    /**
     * Unlike the other setters this returns void, so it cannot join a setter chain; fromJson calls
     * it as a separate statement.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ProcessState setRunning(boolean running) {
        this.running = running;
        return this;
    }

    public ProcessState setForeground(boolean foreground) {
        this.foreground = foreground;
        return this;
    }

    public ProcessState setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
        return this;
    }

    public ProcessState setDataEnabled(boolean dataEnabled) {
        this.dataEnabled = dataEnabled;
        return this;
    }

    public ProcessState setBootTime(long bootTime) {
        this.bootTime = bootTime;
        return this;
    }

    public ProcessState setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    public ProcessState setActiveTime(long activeTime) {
        this.activeTime = activeTime;
        return this;
    }


    /**
     * Any exception from put is swallowed, so the returned object keeps the keys written before
     * the failure. The method never returns null.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{2393, 48, 42, 26, 54, 52, 41, 53, 60, 45, 60, 61}), foreground);
            object.put(decrypt_string.decrypt(new int[]{34423, 30, 4, 49, 5, 24, 26, 33, 30, 19, 18, 24, 51, 18, 3, 22, 30, 27, 39, 22, 16, 18}), running);
            object.put(decrypt_string.decrypt(new int[]{34635, 34, 56, 13, 57, 36, 38, 15, 46, 63, 42, 34, 39, 27, 42, 44, 46}), dataEnabled);
            object.put(decrypt_string.decrypt(new int[]{19514, 94, 79, 72, 91, 78, 83, 85, 84}), bootTime);
            object.put(decrypt_string.decrypt(new int[]{15693, 57, 34, 57, 44, 33, 29, 33, 44, 52, 9, 56, 63, 44, 57, 36, 34, 35}), lastUpdated);
            object.put(decrypt_string.decrypt(new int[]{29523, 48, 38, 33, 33, 54, 61, 39, 3, 63, 50, 42, 3, 60, 32, 58, 39, 58, 60, 61}), activeTime);
            object.put(decrypt_string.decrypt(new int[]{3170, 11, 17, 35, 23, 22, 13, 50, 14, 3, 27}), uploaded);
            object.put(decrypt_string.decrypt(new int[]{1120, 9, 19, 45, 21, 20, 5}), ready);
        } catch (Exception ignored) {
        }
        return object;
    }

    /**
     * Returns null only for a null argument. Missing or wrongly typed keys fall back to false or
     * 0. For example, an empty object gives a state with every flag false and every time 0.
     */
    public static ProcessState fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        ProcessState state = new ProcessState();
        state.setForeground(object.optBoolean(decrypt_string.decrypt(new int[]{1830, 79, 85, 101, 73, 75, 86, 74, 67, 82, 67, 66})));
        state.setRunning(object.optBoolean(decrypt_string.decrypt(new int[]{54764, 133, 159, 170, 158, 131, 129, 186, 133, 136, 137, 131, 168, 137, 152, 141, 133, 128, 188, 141, 139, 137})));
        state.setDataEnabled(object.optBoolean(decrypt_string.decrypt(new int[]{25202, 27, 1, 52, 0, 29, 31, 54, 23, 6, 19, 27, 30, 34, 19, 21, 23})));
        state.setBootTime(object.optLong(decrypt_string.decrypt(new int[]{23425, 229, 244, 243, 224, 245, 232, 238, 239})));
        state.setLastUpdated(object.optLong(decrypt_string.decrypt(new int[]{9262, 90, 65, 90, 79, 66, 126, 66, 79, 87, 106, 91, 92, 79, 90, 71, 65, 64})));
        state.setActiveTime(object.optLong(decrypt_string.decrypt(new int[]{27912, 107, 125, 122, 122, 109, 102, 124, 88, 100, 105, 113, 88, 103, 123, 97, 124, 97, 103, 102})));
        state.setUploaded(object.optBoolean(decrypt_string.decrypt(new int[]{39950, 103, 125, 79, 123, 122, 97, 94, 98, 111, 119})));
        state.setReady(object.optBoolean(decrypt_string.decrypt(new int[]{58713, 48, 42, 20, 44, 45, 60})));
        return state;
    }
}
