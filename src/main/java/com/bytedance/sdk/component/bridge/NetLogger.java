package com.bytedance.sdk.component.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON replies sent back to the page: a result under "__data" with code 1, or an error
 * code with its message.
 */
final class NetLogger {

    private NetLogger() {
    }

    /** The reply of an asynchronous call before its result: an empty object. */
    static String getTag() {
        return "{}";
    }

    static String formatUrl(String resultJson) {
        return "{\"code\":1,\"__data\":" + resultJson + "}";
    }

    static String wrap(ErrorInfo error) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", error.code);
            json.put("__msg", error.getMessage());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    static String formatError(Throwable t) {
        if (t instanceof ErrorInfo) {
            return wrap((ErrorInfo) t);
        }
        return wrap(new ErrorInfo(0, t == null ? null : t.getMessage()));
    }
}
