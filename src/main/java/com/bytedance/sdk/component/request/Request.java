/*
 * Describes an HTTP request through abstract accessors, with a RequestOptions config attached
 * separately through setConfig. Request.Builder gathers the URL, method, body, tag, cache control
 * and a header multimap. build() returns an anonymous Request whose accessors read the builder's
 * fields at call time, so later builder calls change what an already built Request reports.
 * newBuilder works the other way, seeding a Builder from a Request's accessors.
 */
package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.RequestBody;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class Request {
    /**
     * Not set by Builder; it stays null until setConfig is called.
     */
    public RequestOptions config;

    public void setConfig(RequestOptions config) {
        this.config = config;
    }

    public static class Builder {
        TypeFourRewardHandler url;
        String method;
        Headers.Builder headersBuilder;
        RequestBody body;
        Object tag;
        CacheControl cacheControl;
        /**
         * A name keeps every value added for it, in insertion order. This HashMap treats names
         * case-sensitively until headers(Headers) replaces the map.
         */
        public Map<String, List<String>> headers;

        public Builder() {
            this.headers = new HashMap<>();
            this.headersBuilder = new Headers.Builder();
        }

        public Request.Builder cacheControl(CacheControl cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

        public Request.Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request.Builder url(String url) {
            // A null url throws NullPointerException before any rewriting.
            Objects.requireNonNull(
                    url,
                    decrypt_string.decrypt(new int[] {31022, 91, 92, 66, 14, 19, 19, 14, 64, 91, 66, 66}));
            // If the first 3 chars match one decrypted prefix, or the first 4 match another,
            // ignoring case, that prefix is swapped for a decrypted replacement and the rest of
            // the string is kept.
            if (url.regionMatches(
                    true,
                    0,
                    decrypt_string.decrypt(new int[] {21073, 38, 34, 107}),
                    0,
                    3)) {
                url = decrypt_string.decrypt(new int[] {52848, 24, 4, 4, 0, 74})
                        + url.substring(3);
            } else if (url.regionMatches(
                    true,
                    0,
                    decrypt_string.decrypt(new int[] {62186, 157, 153, 153, 208}),
                    0,
                    4)) {
                url = decrypt_string.decrypt(new int[] {7854, 198, 218, 218, 222, 221, 148})
                        + url.substring(4);
            }
            TypeFourRewardHandler httpUrl = TypeFourRewardHandler.parse(url);
            // parse reports failure with null, which is turned here into an
            // IllegalArgumentException carrying the rewritten url.
            if (httpUrl == null) {
                throw new IllegalArgumentException(
                        decrypt_string.decrypt(new int[] {
                                        56601, 108, 119, 124, 97, 105, 124, 122, 109, 124, 125, 57, 108,
                                        107, 117, 35, 57
                                })
                                + url);
            }
            return url(httpUrl);
        }

        public Request.Builder url(TypeFourRewardHandler url) {
            // Stored as given; null is accepted here, unlike the String overload.
            this.url = url;
            return this;
        }

        public Request.Builder header(String name, String value) {
            // Appends rather than replaces, so two calls with one name keep both values.
            return addHeader(name, value);
        }

        public Request.Builder method(String method, RequestBody body) {
            // method and body are not checked against each other; get passes a null body.
            this.method = method;
            this.body = body;
            return this;
        }

        public Request.Builder get() {
            return method("GET", null);
        }

        public Request.Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Request.Builder headers(Headers source) {
            // Replaces the whole map with source's multimap, dropping headers added before. From
            // then on, keys are lower-cased and lookups ignore case. A null source leaves the map
            // unchanged.
            if (source != null) {
                this.headers = source.toMultimap();
            }
            return this;
        }

        public Request.Builder addHeader(String name, String value) {
            if (!this.headers.containsKey(name)) {
                this.headers.put(name, new ArrayList<String>());
            }
            this.headers.get(name).add(value);
            return this;
        }

        Builder(final Request request) {
            // headers is the source request's map object itself, so addHeader on this builder
            // writes into the map that request's headers() returned; headersBuilder is left null
            // here.
            this.url = request.url();
            this.method = request.method();
            this.headers = request.headers();
            this.tag = request.tag();
            this.body = request.body();
            this.cacheControl = request.cacheControl();
        }

        public Request build() {
            return new Request() {
                @Override
                public Object tag() {
                    return tag;
                }

                @Override
                public TypeFourRewardHandler url() {
                    return url;
                }

                @Override
                public String method() {
                    return method;
                }

                @Override
                public Map headers() {
                    return headers;
                }

                @Override
                public CacheControl cacheControl() {
                    return cacheControl;
                }

                @Override
                public RequestBody body() {
                    return body;
                }

                @Override
                public String toString() {
                    // Returns a fixed decrypted string, not the request's details.
                    return decrypt_string.decrypt(new int[] {54676});
                }
            };
        }
    }

    public abstract CacheControl cacheControl();

    public abstract Map<String, List<String>> headers();

    public abstract String method();

    public RequestBody body() {
        // The built Request overrides this with the builder's body; other subclasses get null.
        return null;
    }

    public abstract Object tag();

    public abstract TypeFourRewardHandler url();

    public Builder newBuilder() {
        return new Builder(this);
    }
}
