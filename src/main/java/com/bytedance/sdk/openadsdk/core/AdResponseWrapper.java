package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/**
 * The ad server's answer to a reward check: the status code, and the result when there is one.
 */
public class AdResponseWrapper {
    public static class Response {
        public final int code;
        public final Result result;

        public Response(int code, Result result) {
            this.code = code;
            this.result = result;
        }
    }

    /** Whether the server verified the reward. */
    public static class Result {
        private final boolean verified;

        public Result(boolean verified) {
            this.verified = verified;
        }

        public boolean isVerified() {
            return verified;
        }

        /** The result of an answer body, or null when the body holds none. */
        static Result fromJson(JSONObject json) {
            if (json == null || json.length() == 0) {
                return null;
            }
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                Object value = json.opt(keys.next());
                if (value instanceof Boolean) {
                    return new Result((Boolean) value);
                }
            }
            return null;
        }
    }
}
