/*
 * Holds only a Builder whose public fields keep the connect, read and write timeouts, the host
 * names, the extras and the interceptors. Each setter stores its value and returns the builder for
 * chaining.
 */
package com.bytedance.sdk.component.http.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Settings of the delegate client that RequestOptions mirrors its values into while
 * ClientFactory's delegate switch is on.
 */
public class HttpClient {

    public static class Builder {
        /**
         * Each timeout defaults to 10000 in MILLISECONDS, which is 10 seconds.
         */
        public int connectTimeout = 10000;
        public int readTimeout = 10000;
        public int writeTimeout = 10000;
        public TimeUnit connectTimeoutUnit = TimeUnit.MILLISECONDS;
        public TimeUnit readTimeoutUnit = TimeUnit.MILLISECONDS;
        public TimeUnit writeTimeoutUnit = TimeUnit.MILLISECONDS;
        public Set<String> hostNames;
        public Bundle extras;
        /**
         * Interceptors stay in the order they were added, and duplicates are kept.
         */
        public final List<HttpInterceptor> interceptors = new ArrayList<>();

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            // The amount is cast to int, so a long outside the int range does not keep its value.
            // The unit is stored separately from the amount.
            connectTimeout = (int) timeout;
            connectTimeoutUnit = unit;
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            readTimeout = (int) timeout;
            readTimeoutUnit = unit;
            return this;
        }

        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            writeTimeout = (int) timeout;
            writeTimeoutUnit = unit;
            return this;
        }

        public Builder addInterceptor(HttpInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setHostNames(Set<String> hostNames) {
            this.hostNames = hostNames;
            return this;
        }
    }
}
