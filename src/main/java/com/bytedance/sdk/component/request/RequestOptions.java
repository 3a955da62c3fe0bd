/*
 * Holds the timeouts with their units, interceptors, protocol list, host names and extras used for
 * calls, and creates Call objects for requests. Builder keeps its own copy of each setting. When
 * ClientFactory reports delegation enabled, Builder also pushes timeout, interceptor, host-name
 * and extras changes into an HttpClient.Builder delegate. build() checks the same flag again and
 * hands either the delegate or the builder itself to ClientFactory, so the flag's value at
 * construction and at build together decide which path runs. toBuilder and Builder(RequestOptions)
 * carry settings back from a built instance.
 */
package com.bytedance.sdk.component.request;

import android.os.Bundle;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.client.HttpInterceptor;
import com.bytedance.sdk.component.http.client.HttpResponse;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.net.request.impl.ClientFactory;
import com.bytedance.sdk.component.net.request.impl.adapter.ChainAdapter;
import com.bytedance.sdk.component.net.request.impl.adapter.ResponseAdapter;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RequestOptions extends RequestBase implements Cloneable {
    /**
     * Default protocols
     */
    static final List<PackageJsonUtils> DEFAULT_PROTOCOLS =
            com.bytedance.sdk.component.net.request.util.Utils.immutableList(
                    new PackageJsonUtils[] {PackageJsonUtils.PREFERRED, PackageJsonUtils.REQUIRED});

    /**
     * Amounts are in the matching *Unit fields; the Builder defaults are 10000 milliseconds.
     */
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;

    public TimeUnit connectTimeoutUnit;
    public TimeUnit readTimeoutUnit;
    public TimeUnit writeTimeoutUnit;

    public List<Interceptor> interceptors;
    public List<PackageJsonUtils> protocols;

    public Bundle extras;

    public Set<String> hostNames;

    public RequestOptions() {
        this(new Builder());
    }

    /**
     * extras and delegate are not copied and stay null. interceptors is the builder's own list, so
     * later addInterceptor calls on that builder appear here too.
     */
    public RequestOptions(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.connectTimeoutUnit = builder.connectTimeoutUnit;
        this.readTimeoutUnit = builder.readTimeoutUnit;
        this.writeTimeoutUnit = builder.writeTimeoutUnit;
        this.interceptors = builder.interceptors;
        this.protocols = builder.protocols;
        this.hostNames = builder.hostNames;
    }

    public RequestOptions(HttpClient.Builder delegate) {
        // interceptors, protocols and extras stay null on this path; the delegate is kept so that
        // toBuilder can reuse it.
        this.connectTimeout = delegate.connectTimeout;
        this.readTimeout = delegate.readTimeout;
        this.writeTimeout = delegate.writeTimeout;
        this.connectTimeoutUnit = delegate.connectTimeoutUnit;
        this.readTimeoutUnit = delegate.readTimeoutUnit;
        this.writeTimeoutUnit = delegate.writeTimeoutUnit;
        this.hostNames = delegate.hostNames;
        this.delegate = delegate;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Assigned only by the HttpClient.Builder constructor in this class, and read back by
     * Builder(RequestOptions).
     */
    public HttpClient.Builder delegate;

    public Dispatcher dispatcher() {
        return null;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public static final class Builder {
        public long connectTimeout = 10000L; // 10s
        public long readTimeout = 10000L; // 10s
        public long writeTimeout = 10000L; // 10s

        public TimeUnit connectTimeoutUnit = TimeUnit.MILLISECONDS;
        public TimeUnit readTimeoutUnit = TimeUnit.MILLISECONDS;
        public TimeUnit writeTimeoutUnit = TimeUnit.MILLISECONDS;

        public final List<Interceptor> interceptors = new ArrayList<>();
        public Bundle extras;
        public Set<String> hostNames;
        List<PackageJsonUtils> protocols;
        private HttpClient.Builder delegate;

        public Builder() {
            // A delegate exists only if delegation is enabled when the builder is made; protocols
            // stays null with this constructor.
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                delegate = new HttpClient.Builder();
            }
        }

        public Builder(RequestOptions options) {
            // Copies timeouts, units, protocols and host names, but not interceptors or extras.
            // With delegation on, the options' own delegate is reused and overwritten in place, so
            // that options object sees the new values.
            this.connectTimeout = options.connectTimeout;
            this.connectTimeoutUnit = options.connectTimeoutUnit;
            this.readTimeout = options.readTimeout;
            this.readTimeoutUnit = options.readTimeoutUnit;
            this.writeTimeout = options.writeTimeout;
            this.writeTimeoutUnit = options.writeTimeoutUnit;
            this.protocols = options.protocols;
            this.hostNames = options.hostNames;
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                delegate = options.delegate;
            }
            if (delegate != null) {
                // The (int) casts truncate: a timeout of 3000000000 becomes -1294967296.
                delegate.connectTimeout = (int) options.connectTimeout;
                delegate.connectTimeoutUnit = options.connectTimeoutUnit;
                delegate.readTimeout = (int) options.readTimeout;
                delegate.readTimeoutUnit = options.readTimeoutUnit;
                delegate.writeTimeout = (int) options.writeTimeout;
                delegate.writeTimeoutUnit = options.writeTimeoutUnit;
                delegate.hostNames = options.hostNames;
                delegate.extras = options.extras;
            }
        }

        public Builder(String name) {
            // Unlike the no-arg constructor, this one starts with protocols set to
            // DEFAULT_PROTOCOLS.
            protocols = DEFAULT_PROTOCOLS;
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                delegate = new HttpClient.Builder();
            }
        }

        public Builder connectTimeout(long connectTimeout, TimeUnit unit) {
            // Always recorded locally, and forwarded with its unit only when delegation is on and
            // a delegate exists; readTimeout and writeTimeout follow the same pattern.
            this.connectTimeout = connectTimeout;
            this.connectTimeoutUnit = unit;
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                if (delegate != null) {
                    delegate.setConnectTimeout(connectTimeout, unit);
                }
            }
            return this;
        }

        public Builder readTimeout(long readTimeout, TimeUnit unit) {
            this.readTimeout = readTimeout;
            this.readTimeoutUnit = unit;
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                if (delegate != null) {
                    delegate.setReadTimeout(readTimeout, unit);
                }
            }
            return this;
        }

        public Builder writeTimeout(long writeTimeout, TimeUnit unit) {
            this.writeTimeout = writeTimeout;
            this.writeTimeoutUnit = unit;
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                if (delegate != null) {
                    delegate.setWriteTimeout(writeTimeout, unit);
                }
            }
            return this;
        }

        public Builder addInterceptor(final Interceptor interceptor) {
            // Always kept locally. The delegate instead gets an HttpInterceptor adapter that wraps
            // its chain in ChainAdapter and unwraps the result.
            this.interceptors.add(interceptor);
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                if (delegate != null) {
                    delegate.addInterceptor(new HttpInterceptor() {
                        @Override
                        public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
                            // The Interceptor result must be a ResponseAdapter, or this cast
                            // throws ClassCastException; its wrapped response is returned to the
                            // delegate chain.
                            return ((ResponseAdapter) interceptor.intercept(
                                    new ChainAdapter(chain))).response;
                        }
                    });
                }
            }
            return this;
        }

        public Builder hostNames(Set<String> hostNames) {
            // Stores the set by reference and mirrors it to any non-null delegate without
            // consulting the delegation flag, unlike the timeout setters; extras behaves the same
            // way.
            this.hostNames = hostNames;
            if (delegate != null) {
                delegate.setHostNames(hostNames);
            }
            return this;
        }

        public com.bytedance.sdk.component.request.RequestOptions.Builder protocols(List<PackageJsonUtils> protocols) {
            // Works on a copy, so the caller's list is untouched; a null argument throws
            // NullPointerException from the ArrayList constructor.
            List<PackageJsonUtils> protocolList = new ArrayList<>(protocols);
            // Checks run in order: REQUIRED must be present, FORBIDDEN absent, and no element
            // null. The first failure throws IllegalArgumentException, and the first two checks
            // append the list to the message.
            if (!protocolList.contains(PackageJsonUtils.REQUIRED)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {
                                28260, 20, 22, 11, 16, 11, 7, 11, 8, 23, 68, 0, 11, 1, 23, 10,
                                67, 16, 68, 7, 11, 10, 16, 5, 13, 10, 68, 12, 16, 16, 20, 75,
                                85, 74, 85, 94, 68
                        })
                        + protocolList);
            } else if (protocolList.contains(PackageJsonUtils.FORBIDDEN)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {
                                38156, 124, 126, 99, 120, 99, 111, 99, 96, 127, 44, 97, 121, 127,
                                120, 44, 98, 99, 120, 44, 111, 99, 98, 120, 109, 101, 98, 44, 100,
                                120, 120, 124, 35, 61, 34, 60, 54, 44
                        })
                        + protocolList);
            } else if (protocolList.contains(null)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {
                                61621, 197, 199, 218, 193, 218, 214, 218, 217, 198, 149, 216, 192,
                                198, 193, 149, 219, 218, 193, 149, 214, 218, 219, 193, 212, 220,
                                219, 149, 219, 192, 217, 217
                        }));
            } else {
                // remove(Object) drops only the first DISCARDED, so [REQUIRED, DISCARDED,
                // DISCARDED] keeps one.
                protocolList.remove(PackageJsonUtils.DISCARDED);
                // An unmodifiable view over the private copy, so neither the caller nor a holder
                // of the list can change it afterwards.
                this.protocols = Collections.unmodifiableList(protocolList);
                return this;
            }
        }

        public com.bytedance.sdk.component.request.RequestOptions.Builder extras(final Bundle extras) {
            this.extras = extras;
            if (delegate != null) {
                delegate.extras = extras;
            }
            return this;
        }

        public RequestOptions build() {
            // Only the delegate reaches createFromDelegate, so builder-only fields such as
            // protocols are not passed on this path. If delegation was off when the builder was
            // made, delegate is null here.
            if (ClientFactory.getInstance().isDelegateEnabled()) {
                return ClientFactory.createFromDelegate(delegate);
            }
            return ClientFactory.createFromBuilder(this);
        }
    }
}
