/*
 * Installs a process-wide ProxySelector that sends requests for one host and port without a proxy
 * and hands every other URI to the selector that was default when this one was built.
 * defaultSelector is captured at construction, before install replaces the default, so the
 * previous selector stays reachable for delegation and failure reports.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class LocalProxySelector extends ProxySelector {
    private final String host;
    private final int port;
    private final ProxySelector defaultSelector = ProxySelector.getDefault();

    private LocalProxySelector(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{61447,82,85,78,39,100,102,105,32,115,39,101,98,39,105,114,107,107}));
        }
        // The host matches ignoring case, and the port must match exactly; URI.getPort returns -1
        // when no port is written, so such a URI matches only a port of -1.
        if (host.equalsIgnoreCase(uri.getHost()) && port == uri.getPort()) {
            return noProxyList;
        }
        return defaultSelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        defaultSelector.connectFailed(uri, sa, ioe);
    }

    static void install(String host, int port) {
        ProxySelector.setDefault(new LocalProxySelector(host, port));
    }

    private static final List<Proxy> noProxyList = Collections.singletonList(Proxy.NO_PROXY);
}
