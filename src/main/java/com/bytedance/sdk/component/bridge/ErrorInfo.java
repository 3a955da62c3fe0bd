package com.bytedance.sdk.component.bridge;

/**
 * A failed call with the error code sent back to the page.
 */
public class ErrorInfo extends Exception {

    final int code;

    public ErrorInfo(int code) {
        this.code = code;
    }

    public ErrorInfo(int code, String message) {
        super(message);
        this.code = code;
    }
}
