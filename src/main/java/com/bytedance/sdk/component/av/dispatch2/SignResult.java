package com.bytedance.sdk.component.av.dispatch2;

/** Outcome of one upload: the status (or an error code 509 to 513) and whether it counted. */
public class SignResult {
    /** The server asked to drop the batch. */
    public final boolean aborted;
    public final int code;
    /** The code reported to the stats. */
    public final int statsCode;
    public final String message;
    /** The server took the batch. */
    public final boolean valid;
    public final boolean success;
    public final String sign;

    public SignResult(boolean aborted, int code, String message, boolean valid, String sign) {
        this.aborted = aborted;
        this.code = code;
        this.statsCode = code;
        this.message = message;
        this.valid = valid;
        this.success = valid;
        this.sign = sign;
    }
}
