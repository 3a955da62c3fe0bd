/*
 * Immutable description of one bridge call. The Builder makes calls from a page and always sets
 * type 1; create makes a bare payload with a type the caller chooses. isInvalid accepts only
 * type-1 requests with both url and method, which RequestDispatcher uses as the lookup key and the
 * JSON argument. toString joins the main fields for log lines.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

public class RequestInfo {
    public final String namespace;
    public final String group;
    public final String url;
    public final String method;
    public final String body;
    public final String headers;
    public final int type;
    public final String callback;
    public final String frameType;


    public static RequestInfo.Builder builder() {
        return new RequestInfo.Builder();
    }

    /**
     * The method argument is stored as body, and every routing field stays null. Since url is
     * null, isInvalid returns true for any object made here.
     */
    public static RequestInfo create(String method, int type) {
        return new RequestInfo(method, type);
    }

    private RequestInfo(String method, int type) {
        this.namespace = null;
        this.group = null;
        this.url = null;
        this.method = null;
        this.body = method;
        this.headers = null;
        this.type = type;
        this.callback = null;
        this.frameType = null;
    }

    private RequestInfo(Builder builder) {
        this.namespace = builder.namespace;
        this.group = builder.group;
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.headers = builder.headers;
        // Builder-made requests always get type 1, the only value isInvalid accepts.
        this.type = 1;
        this.callback = builder.callback;
        this.frameType = builder.frameType;
    }

    public static boolean isInvalid(RequestInfo request) {
        // For example, a request built with url "getInfo" and method "{}" is valid, while the same
        // request with an empty method is invalid.
        return request == null || request.type != 1 || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.method);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{39935, 146, 154, 139, 151, 144, 155, 177, 158, 146, 154, 197, 223}) + url
                + decrypt_string.decrypt(new int[]{53033, 5, 9, 89, 72, 91, 72, 68, 90, 19, 9}) + method
                + decrypt_string.decrypt(new int[]{43313, 29, 17, 82, 80, 93, 93, 83, 80, 82, 90, 120, 85, 11, 17}) + body
                + decrypt_string.decrypt(new int[]{21095, 75, 71, 19, 30, 23, 2, 93, 71}) + group
                + decrypt_string.decrypt(new int[]{44447, 179, 191, 233, 250, 237, 236, 246, 240, 241, 165, 191}) + namespace
                + decrypt_string.decrypt(new int[]{56384, 108, 96});
    }

    /**
     * Each setter overwrites any earlier value, and fields never set stay null in the built
     * request.
     */
    public static final class Builder {

        private String namespace;
        private String group;
        private String url;
        private String method;
        private String body;
        private String headers;
        private String callback;
        private String frameType;


        private Builder() {
        }

        public RequestInfo.Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public RequestInfo.Builder group(String group) {
            this.group = group;
            return this;
        }

        public RequestInfo.Builder url(String url) {
            this.url = url;
            return this;
        }

        public RequestInfo.Builder method(String method) {
            this.method = method;
            return this;
        }

        public RequestInfo.Builder body(String body) {
            this.body = body;
            return this;
        }

        public RequestInfo.Builder headers(String headers) {
            this.headers = headers;
            return this;
        }

        public RequestInfo.Builder callback(String callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Despite its name, this sets frameType, not the numeric type, which build fixes at 1.
         */
        public RequestInfo.Builder type(String frameType) {
            this.frameType = frameType;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(this);
        }
    }
}
