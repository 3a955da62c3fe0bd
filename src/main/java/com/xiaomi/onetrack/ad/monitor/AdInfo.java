/*
 * Holds one record built from an event: package name, event id, session id, key, time, type and a
 * retry count. AdEvent fills these fields from its own fields through the setters. isValid()
 * checks that the identifying strings are present.
 */
package com.xiaomi.onetrack.ad.monitor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

public class AdInfo {
    public static final int STATUS_DONE = 2;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    private static final String TAG = "AdMonitor";
    private String eventId;
    private String key;
    private String pkgName;
    /**
     * Starts at 0 and changes only through setRetries().
     */
    private int retries;
    private String sessionId;
    private long time;
    private int type;

    /**
     * eventId, sessionId and key start as the same string from decrypt_string, so a record built
     * without setters holds that value rather than null; pkgName starts null.
     */
    public AdInfo() {
        String decrypt = decrypt_string.decrypt(new int[]{5710});
        this.eventId = decrypt;
        this.sessionId = decrypt;
        this.key = decrypt;
        this.retries = 0;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getRetries() {
        return this.retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public boolean isValid() {
        try {
            // True only when package name, event id and session id are all non-empty, with
            // TextUtils treating null and "" alike; key, type, time and retries are not checked.
            // For example, a record with a null pkgName fails even when the other two are set.
            if (!TextUtils.isEmpty(this.pkgName) && !TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.sessionId)) {
                return true;
            }
        } catch (Exception e) {
            // An exception from the check is logged at debug level, and the method then returns
            // false.
            String msg = decrypt_string.decrypt(new int[]{9018, 89, 82, 95, 89, 81, 26, 123, 94, 119, 85, 84, 83, 78,
                    85, 72, 26, 83, 73, 108, 91, 86, 83, 94, 26, 95, 72, 72, 85, 72, 0}) + e.getMessage();
            Logger.debug(decrypt_string.decrypt(new int[]{835, 2, 39, 14, 44, 45, 42, 55, 44, 49}), msg);
        }
        return false;
    }
}
