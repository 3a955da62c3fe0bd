/*
 * Wraps one RequestOptions object, built once from a Builder, and hands it to each request or
 * loader it creates. Setup takes two steps. First, init records the app id from the ConfigListener
 * and configures the cache manager for that id. Then checkProcess prepares and starts that manager
 * in the processes that qualify. Because checkProcess looks the manager up by the stored id, it
 * should run after init; before init the id is still 0.
 */
package com.bytedance.sdk.component.http;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.cache2.CacheManagerHolder;
import com.bytedance.sdk.component.cache2.ConfigListener;
import com.bytedance.sdk.component.cache2.RequestTracker;
import com.bytedance.sdk.component.cache2.StatsUploader;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.cache3.StreamRequest;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.trace.utils.LevelLogger;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    private int sdkId;
    private RequestOptions client;
    private RequestTracker statsInterceptor;

    /**
     * Copies the builder's timeouts into a RequestOptions builder; all three are already whole
     * milliseconds, checked by toCheckedMillis.
     */
    private HttpClient(Builder builder) {
        RequestOptions.Builder configBuilder = new RequestOptions.Builder()
                .connectTimeout(builder.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMs, TimeUnit.MILLISECONDS);
        // The stats tracker is added before any caller interceptors and kept in a field so init
        // can hand it the app id later; with retryOnFailure false it stays null.
        if (builder.retryOnFailure) {
            statsInterceptor = new RequestTracker();
            configBuilder.addInterceptor(statsInterceptor);
        }
        if (builder.interceptors != null && builder.interceptors.size() > 0) {
            for (Interceptor interceptor : builder.interceptors) {
                configBuilder.addInterceptor(interceptor);
            }
        }
        if (builder.extras != null) {
            configBuilder.extras(builder.extras);
        }
        // Passed through even when setNames was never called, in which case it is null.
        configBuilder.hostNames(builder.names);
        client = configBuilder.build();
    }

    /**
     * Both arguments are checked before any state changes, so a call that throws leaves sdkId
     * untouched.
     */
    public void init(Context context, boolean enableTokenBucket, ConfigListener configListener) {
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8380, 200, 206, 197, 245, 210, 213, 200, 253, 216, 232, 232, 242, 217, 200, 156, 223, 211, 210, 200, 217, 196, 200, 156, 213, 207, 156, 210, 201, 208, 208}));
        }
        if (configListener == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{17137, 133, 131, 136, 184, 159, 152, 133, 176, 149, 165, 165, 191, 148, 133, 209, 184, 165, 165, 176, 149, 191, 148, 133, 181, 148, 129, 148, 159, 149, 209, 152, 130, 209, 159, 132, 157, 157}));
        }
        sdkId = configListener.getAppId();
        if (statsInterceptor != null) {
            statsInterceptor.setSdkId(sdkId);
        }

        // The manager is looked up by id three times. The enabled flag and the listener are set on
        // it before init is called. Whether init treats this as the main process is decided here
        // from the context.
        CacheManagerHolder.getInstance().getManager(sdkId).setEnabled(enableTokenBucket);
        CacheManagerHolder.getInstance().getManager(sdkId).setConfigListener(configListener);
        CacheManagerHolder.getInstance().getManager(sdkId).init(context, ProcessUtils.isMainProcess(context));
    }

    public void checkProcess(Context context, boolean onlyTarget) {
        // Turned on unconditionally, even in processes where nothing below is started.
        StatsUploader.setEnabled(true);
        // This branch covers a process whose name ends with one of the two suffixes in
        // isTargetProcess, or any non-main process when onlyTarget is true. The main process is
        // handled by the next block, so if the main process's name also matches, prepare and start
        // run twice.
        if (isTargetProcess(context) || (!ProcessUtils.isMainProcess(context) && onlyTarget)) {
            CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context).prepare();
            CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context).start();
        }
        if (ProcessUtils.isMainProcess(context)) {
            CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context).prepare();
            CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context).start();
        }
    }

    /**
     * Static and global: raises the shared logger to DEBUG for every client, not just this one.
     */
    public static void enableLogging() {
        LevelLogger.setLevel(LevelLogger.Level.DEBUG);
    }

    /**
     * Each factory method returns a new object bound to the same RequestOptions, so all of them
     * share the timeouts and interceptors set in the builder.
     */
    public PostRequest newPostRequest() {
        return new PostRequest(client);
    }

    public UrlRequest newUrlRequest() {
        return new UrlRequest(client);
    }

    public FileCacheLoader newFileLoader() {
        return new FileCacheLoader(client);
    }

    public StreamRequest createStreamRequest() {
        return new StreamRequest(client);
    }

    public RequestOptions getClient() {
        return client;
    }

    /**
     * A null process name counts as no match rather than failing.
     */
    private static boolean isTargetProcess(Context context) {
        String procName = ProcessUtils.getProcessName(context);
        return procName != null && (procName.endsWith(decrypt_string.decrypt(new int[]{10616, 66, 8, 13, 11, 16})) || procName.endsWith(decrypt_string.decrypt(new int[]{218, 224, 170, 175, 169, 178, 169, 191, 168, 172, 179, 185, 191})));
    }

    public static final class Builder {

        /**
         * Defaults: stats tracking on, and 10000 ms (10 seconds) for each timeout.
         */
        boolean retryOnFailure = true;
        final List<Interceptor> interceptors = new ArrayList<>();
        int connectTimeoutMs = 10000;
        int readTimeoutMs = 10000;
        int writeTimeoutMs = 10000;
        private Bundle extras;
        private Set<String> names;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMs = toCheckedMillis(decrypt_string.decrypt(new int[]{3360, 84, 73, 77, 69, 79, 85, 84}), timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMs = toCheckedMillis(decrypt_string.decrypt(new int[]{65074, 70, 91, 95, 87, 93, 71, 70}), timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMs = toCheckedMillis(decrypt_string.decrypt(new int[]{42459, 175, 178, 182, 190, 180, 174, 175}), timeout, unit);
            return this;
        }

        public Builder setRetryOnFailure(boolean retry) {
            retryOnFailure = retry;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setNames(Set<String> names) {
            this.names = names;
            return this;
        }

        // Converts a duration to milliseconds, rejecting negative, overflowing or truncated values
        private static int toCheckedMillis(String name, long duration, TimeUnit unit) {
            // The sign is checked before the unit, so a negative duration with a null unit fails
            // with IllegalArgumentException, not NullPointerException.
            if (duration < 0) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{24787, 243, 239, 243, 227}));
            }
            Objects.requireNonNull(unit, decrypt_string.decrypt(new int[]{59821, 216, 195, 196, 217, 141, 144, 144, 141, 195, 216, 193, 193}));
            // For example, 1500 microseconds becomes 1 ms, while 500 microseconds truncates to 0
            // and is rejected below. 30 days is 2,592,000,000 ms, above the int limit, and is
            // rejected next.
            long millis = unit.toMillis(duration);
            if (millis > 2147483647L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{47649, 1, 85, 78, 78, 1, 77, 64, 83, 70, 68, 15}));
            }
            if (millis == 0 && duration > 0) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{39293, 93, 9, 18, 18, 93, 14, 16, 28, 17, 17, 83}));
            }
            // The cast cannot overflow because values above Integer.MAX_VALUE were rejected above.
            return (int) millis;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }

    }

}
