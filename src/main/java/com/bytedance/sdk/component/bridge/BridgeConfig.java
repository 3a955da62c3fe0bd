/*
 * Collects the settings for a script bridge through chained setters and turns them into a
 * NetworkClient in build, which runs validate first. RequestDispatcher and WebViewBridge read the
 * package-private fields directly. provider becomes the dispatcher's converter, and nativeBridge
 * and namespace decide which web view the bridge attaches to and under what name. allowedHosts and
 * blockedHosts feed the host filter. Both constructors fill namespace and scheme with preset
 * strings, so a caller only overrides them when needed.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.webview.WebViewHost;
import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

public class BridgeConfig {
    RequestHandler handler;
    JsonConverter provider;
    ReportListener cacheStrategy;
    CallbackTask.Callback logger;
    Storage.UpdateListener listener;

    boolean cacheEnabled;
    boolean debugEnabled;
    boolean asyncEnabled;
    boolean safeMode;
    boolean useWebView;

    String namespace;
    String scheme;

    /**
     * Both sets are final and start empty, so callers add to them rather than replace them. They
     * keep insertion order, and the dispatcher passes both to its HostFilter.
     */
    final Set<String> allowedHosts = new LinkedHashSet<>();
    final Set<String> blockedHosts = new LinkedHashSet<>();
    Context context;
    WebViewHost nativeBridge;

    BridgeConfig() {
        namespace = decrypt_string.decrypt(new int[]{27889, 184, 180, 162, 187, 162, 179, 131, 152, 149, 150, 148});
        scheme = decrypt_string.decrypt(new int[]{6268, 20, 19, 15, 8});
    }

    BridgeConfig(WebViewHost nativeBridge) {
        namespace = decrypt_string.decrypt(new int[]{22471, 142, 130, 148, 141, 148, 133, 181, 174, 163, 160, 162});
        scheme = decrypt_string.decrypt(new int[]{59707, 83, 84, 72, 79});
        this.nativeBridge = nativeBridge;
    }

    /** A bridge for the page in this web view, under the default namespace. */
    public static BridgeConfig create(WebViewHost nativeBridge) {
        return new BridgeConfig(nativeBridge);
    }

    public BridgeConfig setHandler(RequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public BridgeConfig setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    /**
     * The serializer is wrapped at once, so provider is non-null after this call; build rejects a
     * config where provider is still null.
     */
    public BridgeConfig setProvider(JsonSerializer provider) {
        this.provider = JsonConverter.create(provider);
        return this;
    }

    public BridgeConfig setAsync(boolean asyncEnabled) {
        this.asyncEnabled = asyncEnabled;
        return this;
    }


    public BridgeConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Only debugEnabled is set here. While it is on, RequestDispatcher.chooseStrategy returns
     * Priority.HIGHEST for every call and skips host resolution.
     */
    public BridgeConfig enableSafeMode() {
        this.debugEnabled = true;
        return this;
    }

    /**
     * validate throws IllegalArgumentException before construction, so a NetworkClient is only
     * made from a config that passed the check.
     */
    public NetworkClient build() {
        validate();
        return new NetworkClient(this);
    }

    public Context getContext() {
        return context;
    }

    private void validate() {
        // Three cases are rejected: no web view, no useWebView flag and no handler all together; a
        // web view with an empty namespace; or no JSON provider. Because && binds tighter than ||,
        // each clause fails on its own. For example, a config with a handler but no provider still
        // throws.
        if (nativeBridge == null && !useWebView && handler == null || TextUtils.isEmpty(namespace) && nativeBridge != null || provider == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{43350, 4, 51, 39, 35, 51, 37, 34, 51, 50, 118, 55, 36, 49, 35, 59, 51, 56, 34, 37, 118, 55, 36, 51, 56, 113, 34, 118, 37, 51, 34, 118, 38, 36, 57, 38, 51, 36, 58, 47, 118, 33, 62, 51, 56, 118, 52, 35, 63, 58, 50, 63, 56, 49, 118, 28, 37, 20, 36, 63, 50, 49, 51, 120}));
        }
    }

}
