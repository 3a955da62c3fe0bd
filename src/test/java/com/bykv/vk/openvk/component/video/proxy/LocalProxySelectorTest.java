/*
 * Installs LocalProxySelector over a default selector that always returns one HTTP upstream, and
 * checks which URIs get NO_PROXY. The previous default is restored in finally, because
 * ProxySelector.getDefault is JVM-wide and would otherwise reach other tests.
 */
package com.bykv.vk.openvk.component.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** D14: once installed, connections to the local proxy go direct and all others keep the previous selector. */
public class LocalProxySelectorTest {

    @Test
    public void onlyTheLocalProxyBypassesTheDefault() {
        ProxySelector previous = ProxySelector.getDefault();
        final Proxy upstream = new Proxy(Proxy.Type.HTTP, java.net.InetSocketAddress.createUnresolved("127.0.0.1", 3128));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(upstream);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            LocalProxySelector.install("127.0.0.1", 5555);
            ProxySelector selector = ProxySelector.getDefault();
            assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(URI.create("http://127.0.0.1:5555/v?x=1")));
            // Only a URI whose host and port both match 5555 goes direct. A different port such as
            // 5556, or no port at all, falls through to the upstream, while the query string in
            // the first URI makes no difference.
            assertSame(upstream, selector.select(URI.create("http://127.0.0.1:5556/v")).get(0));
            assertSame(upstream, selector.select(URI.create("http://127.0.0.1/v")).get(0));
        } finally {
            ProxySelector.setDefault(previous);
        }
    }
}
