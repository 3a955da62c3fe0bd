/*
 * A small mutable holder for a state code, start time, extras and count, starting at STATE_NONE
 * with zero count. The two setters return this so they can be chained, for example new
 * DownloadState().setType(STATE_ACTIVE).setCount(1).
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadState {
    /**
     * The constants are mutable statics, and isActive compares type with whatever STATE_ACTIVE
     * holds when it is called.
     */
    public static int STATE_NONE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_DONE = 2;

    private int type;
    private long startTime;
    private JSONObject extras;
    private int count;

    private String defaultValue = decrypt_string.decrypt(new int[]{63972});
    /**
     * Field initializers run in order, so currentValue starts equal to defaultValue.
     */
    private String currentValue = defaultValue;

    public DownloadState() {
        type = STATE_NONE;
        startTime = 0;
        extras = null;
        count = 0;
    }

    public boolean isActive() {
        return type == STATE_ACTIVE ? true : false;
    }

    public int getCount() {
        return count;
    }

    /**
     * Any int is accepted, not just the three constants; isActive is true only for the value equal
     * to STATE_ACTIVE.
     */
    public DownloadState setType(int type) {
        this.type = type;
        return this;
    }

    public DownloadState setCount(int count) {
        this.count = count;
        return this;
    }

}
