/*
 * Holds a failure's code, message and cause, all fixed at construction and returned exactly as
 * they were given.
 */
package com.bytedance.sdk.component.imageloader.core;

/** Why a request failed. */
public class ErrorInfo {
    private final int code;
    private final String message;
    private final Throwable cause;

    public ErrorInfo(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
