/*
 * Holds one flag fixed at construction: Builder.noCache sets it, and build copies it into a new
 * instance, so later builder calls never change instances already built.
 */
package com.bytedance.sdk.component.request;

/** Whether a request may be answered from an HTTP cache. */
public final class CacheControl {
    private final boolean noCache;

    CacheControl(Builder builder) {
        this.noCache = builder.noCache;
    }

    public boolean noCache() {
        return noCache;
    }

    public static final class Builder {
        boolean noCache;

        public Builder noCache() {
            this.noCache = true;
            return this;
        }

        public CacheControl build() {
            return new CacheControl(this);
        }
    }
}
