/*
 * Serves as a set key in RouteDatabase. Equality compares the address by identity but the proxy
 * and socket address by equals. Two Routes built from the same Address object with equal proxy and
 * socket address are therefore one key, while an equal but separate Address makes a different key.
 */
package com.bytedance.sdk.component.net.http;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** One way to reach an address: through a proxy (or directly) to one socket address. */
public final class Route {
    private final Address address;
    private final Proxy proxy;
    private final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    public Address address() {
        return address;
    }

    public Proxy proxy() {
        return proxy;
    }

    public InetSocketAddress socketAddress() {
        return socketAddress;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Route)) {
            return false;
        }
        Route that = (Route) other;
        return that.address == address && that.proxy.equals(proxy) && that.socketAddress.equals(socketAddress);
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the reference comparison of the address in equals. The proxy
        // and socket address must be non-null, since equals and hashCode both call methods on
        // them.
        return (31 * System.identityHashCode(address) + proxy.hashCode()) * 31 + socketAddress.hashCode();
    }

    @Override
    public String toString() {
        return "Route{" + socketAddress + " via " + proxy + "}";
    }
}
