/*
 * Tests route selection and TLS spec fallback. The first test resolves a host through a DNS stub
 * that returns two loopback addresses, then records the first route as failed in a shared
 * RouteDatabase. It expects a fresh RouteSelector to offer the other route first and the failed
 * one only in a later selection. The second test gives two ConnectionSpecs to a
 * ConnectionSpecSelector and checks that each configureSecureSocket call moves to the next spec.
 * It also checks that a handshake failure is recoverable only while a further spec remains, and
 * that a ProtocolException is not recoverable.
 */
package com.bytedance.sdk.component.net.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.net.http.Address;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.net.http.ConnectionSpec;
import com.bytedance.sdk.component.net.http.EventListener;
import com.bytedance.sdk.component.net.http.Route;
import com.bytedance.sdk.component.request.TypeFourRewardHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

/** J7: routes to an address are tried in order, failed ones last; TLS falls back to the next spec. */
@RunWith(RobolectricTestRunner.class)
public class RouteSelectorTest {

    /**
     * Every URI gets NO_PROXY and failures are ignored, so each route goes straight to a resolved
     * address.
     */
    private static final ProxySelector DIRECT = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    };

    @Test
    public void resolvesRoutesAndPostponesOnesThatFailed() throws Exception {
        Address.Dns dns = new Address.Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
                return Arrays.asList(InetAddress.getLoopbackAddress(), InetAddress.getByAddress(hostname, new byte[]{127, 0, 0, 2}));
            }
        };
        // Port 8080 from the URL is carried into each route's socket address.
        Address address = new Address(TypeFourRewardHandler.parse("http://local.test:8080/x"), dns, DIRECT, null);
        final List<String> events = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void dnsStart(Call call, String domainName) {
                events.add("start " + domainName);
            }

            @Override
            public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
                // Records how many addresses were resolved, so two addresses give the event "end
                // 2".
                events.add("end " + addresses.size());
            }
        };
        // All selectors below share this database, and it is what carries a failure from one
        // selector to the next.
        RouteDatabase database = new RouteDatabase();

        RouteSelector.Selection first = new RouteSelector(address, database, null, listener).next();
        Route loopback = first.next();
        assertEquals(8080, loopback.socketAddress().getPort());
        assertEquals(Arrays.asList("start local.test", "end 2"), events);

        // A separate selector records the failure; a selector built afterwards still sees it
        // because the failure is stored in the shared database.
        new RouteSelector(address, database, null, listener).connectFailed(loopback, new IOException("refused"));
        RouteSelector again = new RouteSelector(address, database, null, listener);
        RouteSelector.Selection selection = again.next();
        // The failed route is held back, leaving only the other address in the first selection.
        assertEquals(1, selection.getRoutes().size());
        assertFalse(selection.getRoutes().contains(loopback));
        assertTrue(again.hasNext());
        // The postponed route comes back on its own in the following selection.
        assertEquals(Collections.singletonList(loopback), again.next().getRoutes());
    }

    @Test
    public void tlsFallsBackToTheNextCompatibleSpecOnlyForHandshakeFailures() throws Exception {
        ConnectionSpec modern = new ConnectionSpec(new String[]{"TLSv1.3"}, null);
        ConnectionSpec older = new ConnectionSpec(new String[]{"TLSv1.2"}, null);
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(modern, older));
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source select the defaults; the context is
        // only used to create unconnected sockets.
        context.init(null, null, null);

        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
        // The first call picks the first spec and sets its protocol list on the socket.
        assertSame(modern, selector.configureSecureSocket(socket));
        assertArrayEquals(new String[]{"TLSv1.3"}, socket.getEnabledProtocols());
        // A ProtocolException is not a handshake failure, so it is not recoverable even though a
        // spec remains.
        assertFalse(selector.isRecoverable(new ProtocolException()));
        assertTrue(selector.isRecoverable(new SSLHandshakeException("handshake")));

        SSLSocket retry = (SSLSocket) context.getSocketFactory().createSocket();
        // Each configure call continues from where the previous one stopped, so the retry socket
        // gets the older spec.
        assertSame(older, selector.configureSecureSocket(retry));
        assertArrayEquals(new String[]{"TLSv1.2"}, retry.getEnabledProtocols());
        // No spec is left after older, so even a handshake failure is no longer recoverable.
        assertFalse(selector.isRecoverable(new SSLHandshakeException("handshake")));
    }
}
