/*
 * Collects the parts of a bridge call's result through chained setters and freezes them into a
 * Result with build(). Parts never set keep Java defaults: not successful, code 0, null message
 * and null values.
 */
package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds a bridge call's result: success or not, its code, message and values.
 */
public final class ResultBuilder {
    private boolean success;
    private int code;
    private String message;
    private ValueSet values;

    /**
     * Each call returns a fresh builder, so builders share no state.
     */
    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder success(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder code(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder values(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result build() {
        // The fields are copied into final locals, so a built Result keeps the values of that
        // moment; later setter calls change only results built afterwards. The ValueSet reference
        // is kept as it is.
        final boolean ok = success;
        final int resultCode = code;
        final String text = message;
        final ValueSet set = values;
        return new Result() {
            @Override
            public boolean isSuccess() {
                return ok;
            }

            @Override
            public int code() {
                return resultCode;
            }

            @Override
            public String message() {
                return text;
            }

            @Override
            public ValueSet values() {
                return set;
            }
        };
    }
}
